/*
 * Shows an order's number and status, using PaymentsRepository through PaymentMethodsViewModel.
 * With order_id it fetches that order's details. Without order_id, and with a non-empty cart, it
 * creates an order with the given order_status. A successful creation empties the cart first. Both
 * results land in show, which hides the progress bar and fills the title and summary or toasts the
 * error.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.order.CreateOrderResponse
import app.cdm.netapp.android.network.models.order.GetOrderDetails
import app.repository.coroutines.PaymentsRepository
import app.viewmodel.CartSummaryViewModel
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import databinding.CheckoutStepBinding
import extensions.showToastMessage
import viewmodel.PaymentMethodsViewModel

/**
 * The order's result: its number and status as the store has them. Opened with order_id after
 * payment, or with order_status only for a free order, which it creates itself with that status.
 * "Continue shopping" goes back to the home tab.
 */
class OrderStatusFragment : BaseFragment<PaymentMethodsViewModel, CheckoutStepBinding, PaymentsRepository>() {

    private val cartViewModel: CartSummaryViewModel by activityViewModels()

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = PaymentsRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = PaymentMethodsViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutStepBinding =
        CheckoutStepBinding.bind(inflater.inflate(R.layout.fragment_checkout_step, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // The passed status is the title until a result replaces it.
        binding.tvStepTitle.text = args.getString("order_status").orEmpty()
        binding.btnStepContinue.text = getString(R.string.continue_shopping)
        binding.btnStepContinue.setOnClickListener(ClickDispatcher(this, 3))
        // Without a create-order URL the method returns early, so no observers are attached and
        // nothing loads. Only the title and the button stay set up.
        val url = ApiData.getDefaultData(requireContext()).api_version_info?.api_ams_wc_create_order?.apiUrl ?: return
        // Only a successful creation clears the cart. Fetching details leaves the cart as it is.
        viewModel.orderResponse.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) PaymentConfirmationFragment.clearCart(requireContext(), cartViewModel)
            show(result)
        }
        viewModel.orderDetails.observe(viewLifecycleOwner) { show(it) }
        binding.progressBar.visibility = View.VISIBLE
        // order_id takes priority over creating an order. With neither an order_id nor cart
        // products, the progress bar is simply hidden.
        if (args.containsKey("order_id")) {
            viewModel.getOrderDetails("$url/details", GetOrderDetails(args.getInt("order_id").toString()))
        } else if (ApiData.getCartProducts(requireContext()).isNotEmpty()) {
            val status = args.getString("order_status")
            viewModel.createOrder(url, PaymentConfirmationFragment.authOf(requireContext()),
                PaymentConfirmationFragment.orderBody(requireContext(), cartViewModel, status))
        } else binding.progressBar.visibility = View.GONE
    }

    /**
     * Serves both the creation and the details results.
     */
    private fun show(result: Resource<CreateOrderResponse>) {
        binding.progressBar.visibility = View.GONE
        when (result) {
            is Resource.Success -> {
                binding.tvStepTitle.text = result.value.status
                binding.tvStepSummary.text = getString(R.string.order_number, result.value.id, result.value.total.orEmpty())
            }
            is Resource.Error -> showToastMessage(result.errorBody?.message ?: getString(R.string.some_error_occured))
        }
    }
}
