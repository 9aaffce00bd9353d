/*
 * Shows the cart total and a button that moves on to the address form, then fetches the store's
 * checkout fields in the background and caches them. The observer is attached before the request
 * starts, and the progress bar stays up until the first result arrives.
 */
package dashboard

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.repository.coroutines.FieldEditorRepository
import app.viewmodel.CountryStatesViewModel
import base.BaseFragment
import com.google.gson.Gson
import databinding.CheckoutStepBinding
import utils.NetworkUtils

/**
 * The start of checkout: the cart total (argument total_price), then on to the address step. It
 * loads the store's checkout fields for the custom-fields step (pref checkout_fields_data).
 */
class CheckoutPreviewFragment : BaseFragment<CountryStatesViewModel, CheckoutStepBinding, FieldEditorRepository>() {

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = FieldEditorRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = CountryStatesViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutStepBinding =
        CheckoutStepBinding.bind(inflater.inflate(R.layout.fragment_checkout_step, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvStepTitle.text = getString(R.string.checkout)
        // A missing total_price argument reads as 0.0, so the price shown is formatted from the
        // string "0.0".
        binding.tvStepSummary.text = NetworkUtils.formatPrice(requireContext(), requireArguments().getDouble("total_price").toString())
        binding.btnStepContinue.text = getString(R.string.continue_)
        binding.btnStepContinue.setOnClickListener {
            // The from_cart_screen flag tells AddressFormFragment that it was opened from this
            // step.
            navigateTo(AddressFormFragment().apply { arguments = Bundle().apply { putBoolean("from_cart_screen", true) } })
        }
        // Without a checkout-fields URL the method stops here: the progress bar is never shown and
        // nothing is cached, but the continue button still works.
        val url = ApiData.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl ?: return
        viewModel.checkoutFields.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            // Only a success replaces the cached JSON, so a failure keeps whatever was stored
            // before.
            if (result is Resource.Success) requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("checkout_fields_data", Gson().toJson(result.value)).apply()
        }
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getCheckoutFields(url)
    }
}
