/*
 * Edits the shipping address in a Compose form of nine fields, seeded from currentShipping or left
 * blank. On save there are two paths. If savesToProfile holds and a login exists, the address goes
 * to updateProfile; when that succeeds, the observer stores the returned profile, sets
 * profileUpdated on the shared CheckoutViewModel and leaves. Otherwise the address is saved on the
 * device, shippingUpdated is set and the screen leaves at once. Network loss swaps the form for
 * the no-internet image.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.fragment.app.activityViewModels
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.userProfile.Shipping
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.repository.coroutines.ProfileRepository
import app.viewmodel.CheckoutViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import databinding.BillingDetailsBinding
import titlebar.TitleBarListener
import toast.ToastUtils
import viewmodel.BillingDetailsViewModel

/**
 * The shipping address form (args from_cart_screen, update_profile_in_checkout, radio_default_selection,
 * is_edit_address). Save sends it to the profile or keeps it on the device, then goes back to the address step.
 */
open class ShippingDetailsFragment : BaseFragment<BillingDetailsViewModel, BillingDetailsBinding, ProfileRepository>() {

    /**
     * Activity-scoped, so the flags set here are seen by other screens of the same activity.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    override fun getViewModelClass() = BillingDetailsViewModel::class.java

    override fun getAppContext(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BillingDetailsBinding =
        BillingDetailsBinding.bind(inflater.inflate(R.layout.fragment_billing_details_compose, container, false))

    override fun createRepository() = ProfileRepository(ServiceLocator.create(serviceLocator))

    /**
     * This and onNetworkLost only swap visibility; the form's entered values stay in its state.
     */
    override fun onNetworkAvailable() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsComposeView.visibility = View.VISIBLE
    }

    override fun onNetworkLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsComposeView.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.shipping))
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleClick() {}
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                setTitleBarLeftButton(leftButton, this@ShippingDetailsFragment)
            }
            override fun onTextChanged(textValue: String) {}
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
            override fun onSearchClick() {}
        })
        // Tied to the view's lifecycle; the progress bar is hidden for every result, whether
        // success, error or anything else.
        viewModel.updateProfileResult.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            if (it is Resource.Success) {
                ToastUtils.success(requireContext(), getString(R.string.profile_update_success), Toast.LENGTH_LONG).show()
                // The stored profile is the server's reply, not the edited fields.
                ApiData.instance!!.saveUserProfile(requireContext(), Gson().toJson(it.result))
                // Set before backToAddresses, so the flag is already in place when this screen
                // goes.
                checkoutViewModel.profileUpdated.value = true
                backToAddresses()
            } else if (it is Resource.Error) {
                // On error the form stays open, keeping its values for another try.
                ToastUtils.error(requireContext(), it.errorBody?.message.toString()).show()
            }
        }
        binding.amsComposeView.setContent {
            // remember seeds the list once, from currentShipping or an empty Shipping, and turns
            // nulls into empty strings.
            val values = remember {
                val s = currentShipping() ?: Shipping()
                // This order fixes each field's index: 0 first name, 1 last name, 2 company, 3
                // country, 4 address 1, 5 address 2, 6 city, 7 state, 8 postcode.
                listOf(s.first_name, s.last_name, s.company, s.country, s.address_1, s.address_2, s.city, s.state,
                    s.postcode).map { it.orEmpty() }.toMutableStateList()
            }
            AddressFields(shippingLabels, values, this) {
                // Shipping is built by position from the same nine indexes, so this call, the list
                // above and the constructor's parameter order must change together.
                save(Shipping(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8]))
            }
        }
    }

    /** To the profile ("Auth" header) when [savesToProfile], else on the device. */
    private fun save(shipping: Shipping) {
        // The login is read at save time, so with no stored login the address goes to the device.
        val loginData = ApiData.instance!!.getLoginData(requireContext())
        if (savesToProfile() && loginData != null) {
            binding.progressBar.visibility = View.VISIBLE
            val url = ApiData.instance!!.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            // The header is token_type and access_token joined by a space, for example "Bearer
            // abc". The body carries only the shipping key.
            viewModel.updateProfile(url, "${loginData.token_type} ${loginData.access_token}", hashMapOf("shipping" to shipping))
        } else {
            // The device path makes no network call, so the screen leaves at once without showing
            // progress.
            ApiData.instance!!.saveShipping(requireContext(), shipping)
            checkoutViewModel.shippingUpdated.value = true
            backToAddresses()
        }
    }

    /** Closes this form, and the billing form it came after unless it was opened to edit. */
    private fun backToAddresses() {
        // Unless is_edit_address is true, the screen below is popped as well. A missing argument
        // counts as not editing.
        if (arguments?.getBoolean("is_edit_address") != true) parentFragmentManager.popBackStack()
        (requireActivity() as HomeActivity).removeFragment(this)
    }
}
