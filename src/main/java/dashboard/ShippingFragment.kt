/*
 * Lists the store's shipping methods for an address as radio buttons in the checkout step layout.
 * FreeShippingCouponCollector collects applied coupons from the activity-scoped
 * CartSummaryViewModel into freeShippingCoupons. If any were collected when the methods arrive,
 * every total is shown as zero. Continue saves the checked method through ApiData and opens the
 * payment methods screen. The request carries the country, state and postcode of the first address
 * found.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.shipping.Coupons
import app.cdm.netapp.android.network.models.shipping.ShippingMethod
import app.repository.coroutines.CartRepository
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.CartViewModel
import base.BaseFragment
import databinding.CheckoutStepBinding
import shipping.ShippingSelection
import utils.AppUtils
import utils.NetworkUtils
import java.net.URLEncoder

/**
 * The shipping step: the store's options for the shipping address (free with a free-shipping
 * coupon); the pick is kept for the payment step.
 */
class ShippingFragment : BaseFragment<CartViewModel, CheckoutStepBinding, CartRepository>() {

    /**
     * Activity-scoped, so the coupons applied in the cart are visible here.
     */
    private val cartViewModel: CartSummaryViewModel by activityViewModels()
    /**
     * Read only when methods arrive, so a coupon update after the methods are shown leaves the
     * shown totals unchanged.
     */
    private val freeShippingCoupons = ArrayList<Coupons>()
    /**
     * Index-aligned with the radio buttons, because Continue maps the checked button's child index
     * back into this list.
     */
    private var methods: List<ShippingMethod> = emptyList()

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = CartRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = CartViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutStepBinding =
        CheckoutStepBinding.bind(inflater.inflate(R.layout.fragment_checkout_step, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvStepTitle.text = getString(R.string.shipping_method)
        binding.btnStepContinue.text = getString(R.string.continue_)
        cartViewModel.appliedCouponList.observe(viewLifecycleOwner, FreeShippingCouponCollector(freeShippingCoupons))
        viewModel.shippingMethods.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> showMethods(result.value)
                is Resource.Error -> AppUtils.translate(result.errorBody?.message ?: getString(R.string.some_error_occured), ShowTranslationToastAction(this))
            }
        }
        binding.btnStepContinue.setOnClickListener {
            // With nothing checked, findViewById(-1) gives null, indexOfChild returns -1 and
            // getOrNull gives null.
            val method = methods.getOrNull(binding.rgStepOptions.indexOfChild(binding.rgStepOptions.findViewById(binding.rgStepOptions.checkedRadioButtonId)))
            if (method == null) {
                // The prompt reuses the step title string as its message.
                AppUtils.translate(getString(R.string.shipping_method), ShowTranslationToastAction(this))
                return@setOnClickListener
            }
            ApiData.saveShippingMethod(requireContext(), method)
            navigateTo(PaymentMethodsFragment())
        }
        val context = requireContext()
        // The addresses the address step shows: the local copies, else (a logged-in user's, once the step drops them) the profile's
        val profile = ApiData.getUserProfile(context)
        // Shipping wins over billing, in this order: local shipping, profile shipping, local
        // billing, profile billing. A profile shipping object with empty fields still wins over
        // any billing address.
        val address = (ApiData.loadLocalShipping(context) ?: profile?.shipping)?.let { Triple(it.country, it.state, it.postcode) }
            ?: (ApiData.loadLocalBilling(context) ?: profile?.billing)?.let { Triple(it.country, it.state, it.postcode) }
        // With no shipping-methods url the step stays empty and shows no progress bar.
        val url = ApiData.getDefaultData(context).api_version_info?.api_ams_wc_get_shipping_methods?.apiUrl ?: return
        binding.progressBar.visibility = View.VISIBLE
        // Missing parts are sent as empty values. For example, country "US", no state and postcode
        // "10 01" give country=US&state=&postcode=10+01.
        viewModel.getShippingMethods("$url?country=${enc(address?.first)}&state=${enc(address?.second)}&postcode=${enc(address?.third)}")
    }

    private fun enc(value: String?) = URLEncoder.encode(value.orEmpty(), "UTF-8")

    /** One choice per option; with a free-shipping coupon every option costs nothing. */
    private fun showMethods(list: List<ShippingMethod>) {
        val free = freeShippingCoupons.isNotEmpty()
        // copy changes only the total; for example, "5.00" becomes "0.00" when any coupon was
        // collected.
        methods = list.map { if (free) it.copy(total = "0.00") else it }
        binding.rgStepOptions.removeAllViews()
        methods.map(::ShippingSelection).forEach { selection ->
            AppUtils.translate(selection.label, TranslationFieldSetter(selection))
            binding.rgStepOptions.addView(RadioButton(requireContext()).apply {
                // Each button gets a fresh id, so check and checkedRadioButtonId can tell the
                // buttons apart.
                id = View.generateViewId()
                text = "${selection.label}: ${NetworkUtils.formatPrice(requireContext(), selection.method.total.orEmpty())}"
            })
        }
        // A single option is checked in advance, so Continue works without a tap.
        if (methods.size == 1) binding.rgStepOptions.check(binding.rgStepOptions.getChildAt(0).id)
    }
}
