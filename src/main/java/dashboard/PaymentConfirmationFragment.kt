package dashboard

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.repository.coroutines.PaymentsRepository
import app.viewmodel.CartSummaryViewModel
import base.BaseFragment
import databinding.CheckoutStepBinding
import extensions.showToastMessage
import viewmodel.PaymentMethodsViewModel

/**
 * The last checkout step: the order (cart lines, coupons, addresses, shipping and the picked payment
 * method) is created on the store, then its status shows; a pending order's Pay (order_id) shows that
 * order's. Payment providers are not run here: the order stays as the store creates it.
 */
class PaymentConfirmationFragment : BaseFragment<PaymentMethodsViewModel, CheckoutStepBinding, PaymentsRepository>() {

    private val cartViewModel: CartSummaryViewModel by activityViewModels()

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = PaymentsRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = PaymentMethodsViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutStepBinding =
        CheckoutStepBinding.bind(inflater.inflate(R.layout.fragment_checkout_step, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val method = ApiData.getPaymentMethod(requireContext())
        binding.tvStepTitle.text = getString(R.string.confirm_order)
        binding.tvStepSummary.text = method?.title.orEmpty()
        binding.btnStepContinue.text = getString(R.string.place_order)
        binding.btnStepContinue.setOnClickListener {
            // Pay on a pending order (order details, with order_id): that order's status opens; no new order, the cart stays
            arguments?.getString("order_id")?.let { id ->
                navigateTo(OrderStatusFragment().apply { arguments = bundleOf("order_id" to id.toInt()) })
                return@setOnClickListener
            }
            val url = ApiData.getDefaultData(requireContext()).api_version_info?.api_ams_wc_create_order?.apiUrl ?: return@setOnClickListener
            binding.btnStepContinue.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
            viewModel.createOrder(url, authOf(requireContext()), orderBody(requireContext(), cartViewModel, null))
        }
        viewModel.orderResponse.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            binding.btnStepContinue.isEnabled = true
            when (result) {
                is Resource.Success -> {
                    clearCart(requireContext(), cartViewModel)
                    navigateTo(OrderStatusFragment().apply {
                        arguments = Bundle().apply {
                            putString("order_status", result.value.status)
                            putInt("order_id", result.value.id)
                        }
                    })
                }
                is Resource.Error -> showToastMessage(result.errorBody?.message ?: getString(R.string.some_error_occured))
            }
        }
    }

    companion object {
        /** "<token_type> <access_token>" of the signed-in customer, or "" for a guest. */
        fun authOf(context: Context): String =
            ApiData.getLoginData(context)?.takeIf { it.access_token.isNotEmpty() }?.let { "${it.token_type} ${it.access_token}" } ?: ""

        /** The store's order body; status null leaves it to the store. */
        fun orderBody(context: Context, cart: CartSummaryViewModel, status: String?): HashMap<String, Any> {
            val body = hashMapOf<String, Any>(
                "line_items" to ApiData.getCartProducts(context).map {
                    mapOf("product_id" to it.id, "variation_id" to (it.variationId.toIntOrNull() ?: 0), "quantity" to (it.quantity.toIntOrNull() ?: 1))
                },
                "coupon_lines" to cart.appliedCoupons.map { mapOf("code" to it.code) }
            )
            ApiData.loadLocalBilling(context)?.let { body["billing"] = it }
            ApiData.loadLocalShipping(context)?.let { body["shipping"] = it }
            ApiData.getShippingMethod(context)?.let {
                body["shipping_lines"] = listOf(mapOf("method_id" to it.method_id, "method_title" to it.method_title, "total" to it.total))
            }
            ApiData.getPaymentMethod(context)?.let {
                body["payment_method"] = it.id.orEmpty()
                body["payment_method_title"] = it.title.orEmpty()
            }
            ApiData.getCheckoutFields(context).takeIf { it.isNotEmpty() }?.let {
                body["meta_data"] = it.map { field -> mapOf("key" to field.name, "value" to field.value) }
            }
            ApiData.getOrderNote(context).takeIf { it.isNotEmpty() }?.let { body["customer_note"] = it }
            // Redeemed points (the cart's points discount): the store takes their worth off the order and spends them
            cart.redeemedDiscount.value?.toDoubleOrNull()?.let { body["redeem_points"] = RewardsSession.lastInputPoints.toIntOrNull() ?: 0 }
            status?.let { body["status"] = it }
            return body
        }

        /** The order is placed: the cart, its coupons and redeemed points are emptied, and the badges follow. */
        fun clearCart(context: Context, cart: CartSummaryViewModel) {
            for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
            cart.appliedCoupons.clear()
            cart.redeemedDiscount.value = null
            cart.loadCartCount(context)
        }
    }
}
