/*
 * Hosts the billing address form, rendered in a Compose view, and turns its input into either a
 * local save followed by navigation or a profile update request. onViewCreated reads four flags
 * from the arguments, loads default, settings, login and country data from ApiData, and observes
 * the view model's update result before handing this fragment to the Compose screen.
 * saveAndNavigate stores billing, and a shipping copy when shipping is enabled, then picks the
 * next screen. saveBillingDetails sends billing and optional shipping to the profile endpoint, and
 * the observer then saves the returned profile, flags the shared CheckoutViewModel and closes this
 * fragment.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.countries.CountryDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BaseRepository
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import databinding.BillingDetailsBinding
import theme.UiMode
import titlebar.TitleBarListener
import app.cdm.netapp.android.network.ApiService
import api.Resource
import app.repository.coroutines.ProfileRepository
import theme.ThemeColors
import toast.ToastUtils
import viewmodel.BillingDetailsViewModel
import app.viewmodel.CheckoutViewModel

class BillingDetailsFragment :
    BaseFragment<BillingDetailsViewModel, BillingDetailsBinding, BaseRepository>() {

    /**
     * Scoped to the host activity, so the flags set here (profileUpdated, navigateHome) are seen
     * by other fragments sharing that activity.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    override fun getViewModelClass(): Class<BillingDetailsViewModel> {
        return BillingDetailsViewModel::class.java
    }

    override fun getAppContext(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BillingDetailsBinding {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_billing_details_compose, container, false)
        return BillingDetailsBinding.bind(view)
    }

    override fun createRepository(): BaseRepository {
        // A new repository and API are built per fragment from the inherited serviceLocator.
        val api = ServiceLocator.create(serviceLocator)
        return ProfileRepository(api)
    }

    override fun onNetworkAvailable() {
        // Exactly one of the no-internet image and the form is visible at a time; onNetworkLost
        // does the reverse.
        binding.ivNoInternet.visibility = View.GONE
        binding.amsComposeView.visibility = View.VISIBLE
    }

    override fun onNetworkLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsComposeView.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or a missing key, each flag stays false because getBoolean defaults
        // to false.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
            updateProfileInCheckout = it.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = it.getBoolean("radio_default_selection")
            isEditAddress = it.getBoolean("is_edit_address")
        }
        // defaultData is lateinit and is read by saveBillingDetails, so this must run before the
        // Compose screen can call back in.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        settingsData = ApiData.instance!!.getSettingsData(requireContext())
        loginData = ApiData.instance!!.getLoginData(requireContext())

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.billing))
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleClick() {}

            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                // Back handling is delegated to the base class helper with this fragment.
                setTitleBarLeftButton(leftButton, this@BillingDetailsFragment)
            }

            override fun onTextChanged(textValue: String) {}

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

            override fun onSearchClick() {}
        })

        countries = ApiData.instance!!.getCountries(requireContext())

        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.updateProfileResult.observe(viewLifecycleOwner){
            if(it is Resource.Success){
                binding.progressBar.visibility = View.GONE
                ToastUtils.success(requireContext() , getString(R.string.profile_update_success) , Toast.LENGTH_LONG).show()
                // The returned profile is stored as its Gson JSON form.
                ApiData.instance!!.saveUserProfile(requireContext() , Gson().toJson(it.result))
                // The flag is set before the fragment is removed so checkout observers see the
                // update.
                checkoutViewModel.profileUpdated.value = true
                (requireActivity() as HomeActivity).removeFragment(this)
            }else if(it is Resource.Error){
                // Hides the spinner shown by saveBillingDetails before showing the server's error
                // message.
                binding.progressBar.visibility = View.GONE
                ToastUtils.error(requireContext() ,it.errorBody?.message.toString()).show()
            }
        }

        binding.amsComposeView.setContent {
            BillingDetailsScreen(this@BillingDetailsFragment)
        }
    }

    /**
     * Only forwarded as "from_cart_screen" to the next shipping screen.
     */
    private var fromCartScreen: Boolean = false
    private var updateProfileInCheckout: Boolean = false
    private var radioDefaultSelection: Boolean = false
    /**
     * When true, saveAndNavigate skips the shipping screens and signals navigateHome instead.
     */
    private var isEditAddress: Boolean = false

    private lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    private var loginData: LoginData? = null
    private var countries: ArrayList<CountryDataItem>? = null

    /**
     * These colors are computed once, when the fragment instance is created, so a later theme
     * change is not picked up by this instance.
     */
    private val surfaceColor = ThemeColors.surface()
    private val textColor =
        if (ThemeColors.themeMode === UiMode.DARK) ThemeColors.black else ThemeColors.gray
    private val titleColor =
        ThemeColors.forTheme(ThemeColors.white, ThemeColors.lightGray)
    private val buttonColor =
        ThemeColors.forTheme(ThemeColors.black, ThemeColors.gray)
    private val dividerColor = ThemeColors.borderColor()
    private val borderColor = ThemeColors.surface()
    private val hintColor = ThemeColors.forTheme(ThemeColors.blue, ThemeColors.lightBlue)
    private val accentColor = ThemeColors.forTheme(ThemeColors.red, ThemeColors.white)

    /**
     * Billing is always saved locally first. In edit mode the fragment just closes after signaling
     * navigateHome. Otherwise the remaining address fields are used only when shipping is enabled,
     * to prefill shipping with the billing address; for example, isEditAddress false with
     * shippingEnabled true saves that copy and opens ShippingFormFragment, while shippingEnabled
     * false opens ShippingDetailsFragment with nothing else saved.
     */
    fun saveAndNavigate(
        billing: Billing,
        city: String,
        state: String,
        address_1: String,
        address_2: String,
        firstName: String,
        lastName: String,
        company: String,
        country: String,
        postal_code: String
    ) {
        ApiData.instance!!.saveBilling(requireContext() ,billing)

        if (isEditAddress) {
            checkoutViewModel.navigateHome.value = true
            (requireActivity() as HomeActivity).removeFragment(this)
        } else {

            if (ApiData.instance!!.shippingEnabled) {
                val shipping = Shipping(
                    first_name = firstName,
                    last_name = lastName,
                    company = company,
                    address_1 = address_1,
                    address_2 = address_2,
                    city = city,
                    state = state,
                    postcode = postal_code,
                    country = country
                )
                ApiData.instance!!.saveShipping(requireContext() ,shipping)

                val fragment = ShippingFormFragment()
                fragment.arguments = Bundle().apply {
                    putBoolean("from_cart_screen", fromCartScreen)
                }
                navigateTo(fragment)
            } else {
                val fragment = ShippingDetailsFragment()
                fragment.arguments = Bundle().apply {
                    putBoolean("from_cart_screen", fromCartScreen)
                }
                navigateTo(fragment)
            }
        }
    }

    /**
     * Does nothing, not even showing the spinner, when no login data is stored. The request result
     * arrives through the updateProfileResult observer set up in onViewCreated, which hides the
     * spinner shown here.
     */
    fun saveBillingDetails(
        billing: Billing,
        city: String,
        state: String,
        address_1: String,
        address_2: String,
        firstName: String,
        lastName: String,
        company: String,
        country: String,
        postal_code: String
    ) {
        loginData?.let { loginData ->
            binding.progressBar.visibility = View.VISIBLE
            // The endpoint URL comes from the API version info in the default data loaded in
            // onViewCreated.
            val userProfileUrl =
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            // Joins type and token with a space, e.g. token_type "Bearer" and access_token "abc"
            // give "Bearer abc".
            val token = "${loginData.token_type} ${loginData.access_token}"

            // The payload always holds "billing" and holds "shipping" only when shipping is
            // enabled.
            val payload = HashMap<String, Any>()
            payload["billing"] = billing

            if (ApiData.instance!!.shippingEnabled) {
                val shipping = Shipping(
                    first_name = firstName,
                    last_name = lastName,
                    company = company,
                    address_1 = address_1,
                    address_2 = address_2,
                    city = city,
                    state = state,
                    postcode = postal_code,
                    country = country
                )
                payload["shipping"] = shipping
            }
            viewModel.updateProfile(userProfileUrl, token, payload)
        }
    }
}
