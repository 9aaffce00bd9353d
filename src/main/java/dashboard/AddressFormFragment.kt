/*
 * Shows the current user's billing and shipping addresses in a Compose view. When the screen is
 * opened from the cart, it also works out which checkout sections apply (login prompt, billing
 * form, sign-up offer) from store account settings, theme settings and a stored login flag.
 * onViewCreated loads cached default, settings and login data from the shared ApiData instance and
 * draws the cached addresses at once. For logged-in users it then requests a fresh profile, and
 * the profile result and the checkout view model's update signals each redraw the view. It also
 * filters the country list into an allowed list and a ship-to list and saves both.
 */
package dashboard

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import api.Resource
import api.ServiceLocator
import app.binding.AddressComposeBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.countries.CountryDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.repository.coroutines.AddressRepository
import app.viewmodel.AddressViewModel
import app.viewmodel.CheckoutViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import theme.ThemeColors
import theme.UiMode.DARK
import titlebar.TitleBarListener
import utils.NetworkUtils

/**
 * Uses binding, viewModel and the network callbacks from BaseFragment. defaultData must be
 * assigned in onViewCreated before fetchUserProfile runs, because that method reads the profile
 * endpoint from it.
 */
class AddressFormFragment : BaseFragment<AddressViewModel, AddressComposeBinding, AddressRepository>() {

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException,
     * for example if onNetworkAvailable fires first and calls fetchUserProfile.
     */
    private lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    /**
     * Stays null for guests because it is loaded only when the "isLoggedIn" preference is true.
     * While it is null, fetchUserProfile returns without a request and isSignupOffered can be
     * true.
     */
    private var loginData: LoginData? = null
    /**
     * Scoped to the activity, so its LiveData signals and showLoginRequired are the same objects
     * for any fragment in that activity that uses activityViewModels.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Each color is picked once, when the fragment instance is constructed, from
     * ThemeColors.themeMode. If the mode changes later, this instance keeps the earlier choice;
     * for example, a fragment created in dark mode keeps darkBackground.
     */
    private val backgroundColor: Color = if (ThemeColors.themeMode == DARK)
        ThemeColors.darkBackground else ThemeColors.lightBackground
    private val textColor: Color =
        if (ThemeColors.themeMode == DARK) ThemeColors.white else ThemeColors.lightTextColor
    private val dividerColor: Color =
        if (ThemeColors.themeMode == DARK) ThemeColors.darkBorder else ThemeColors.lightBorder
    private val surfaceColor: Color =
        if (ThemeColors.themeMode == DARK) ThemeColors.lightTextColor else ThemeColors.lightSectionColor
    private val hintColor: Color =
        if (ThemeColors.themeMode == DARK) ThemeColors.darkHintColor else ThemeColors.lightHintColor
    private val iconColor: Color =
        if (ThemeColors.themeMode == DARK) ThemeColors.white else ThemeColors.lightTextColor
    /**
     * Read from the "from_cart_screen" argument. When false, the title is the plain address
     * heading and the three checkout flags are never set, so they stay false.
     */
    var fromCartScreen = false
    /** Passed on to the billing and shipping forms (from the caller's arguments, or the checkout's toggles). */
    var updateProfileInCheckout = false
    /**
     * Read from the "radio_default_selection" argument. Bundle.getBoolean gives false when the key
     * is absent, and all three argument flags stay false when there are no arguments.
     */
    var radioDefaultSelection = false
    /** The checkout shows the billing form (a logged-in user with the update-profile toggle). */
    val isBillingEnabled: Boolean get() = showBillingForm
    /** The checkout shows the login prompt (a guest, with the store's checkout login or sign-up settings). */
    val isLoginPromptShown: Boolean get() = showLoginPrompt
    /** The checkout offers a guest to sign up (for a logged-in user the flag goes with the billing form). */
    val isSignupOffered: Boolean get() = showSignupOption && loginData == null
    /**
     * Set only in the cart branch of onViewCreated and exposed through the read-only getters
     * above.
     */
    private var showLoginPrompt = false
    private var showBillingForm = false
    private var showSignupOption = false
    /**
     * Last known profile addresses, used as fallbacks whenever no locally stored address is found.
     * They belong to the fragment instance, so they outlive a recreated view.
     */
    private var billingAddress: Billing? = null
    private var shippingAddress: Shipping? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AddressComposeBinding {
        // Inflated without attaching to the container. The root must be a RelativeLayout, or the
        // cast on the next line throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_address_compose, container, false)
        val rootLayout = view as RelativeLayout
        // Id of the view that is looked up, reported if it is missing
        var missingId = R.id.ams_compose_view
        // Views are looked up in order, and missingId moves to the next id only after the previous
        // view is found, so the exception names the first absent view. For example, if the compose
        // view exists but the title bar does not, the message names ams_title_bar.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.ams_compose_view)
        if (composeView != null) {
            missingId = R.id.ams_title_bar
            val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
            if (titleBar != null) {
                missingId = R.id.iv_no_internet
                val noInternetImage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_no_internet)
                if (noInternetImage != null) {
                    // The same RelativeLayout is passed twice: once as the binding root and once
                    // as rootLayout, which onViewCreated later colors.
                    return AddressComposeBinding(rootLayout, rootLayout, composeView, titleBar, noInternetImage)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): AddressRepository {
        // Builds a new repository on each call from the service that ServiceLocator.create returns
        // for serviceLocator.
        return AddressRepository(ServiceLocator.create(serviceLocator))
    }

    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun getAppContext(): Application = requireActivity().application

    /**
     * Called when network becomes available
     */
    override fun onNetworkAvailable() {
        // Hide no internet icon
        binding.ivNoInternet.visibility = View.GONE
        // The content and the no-internet image are toggled together so that only one is visible.
        // The re-fetch redraws the addresses when profileResult delivers, and does nothing for
        // guests.
        binding.amsComposeView.visibility = View.VISIBLE
        fetchUserProfile()
    }

    /**
     * Called when network becomes unavailable
     */
    override fun onNetworkLost() {
        // Show no internet icon
        binding.ivNoInternet.visibility = View.VISIBLE
        // Only visibility changes here. The composed content is kept and appears again when
        // onNetworkAvailable runs.
        binding.amsComposeView.visibility = View.GONE
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached data is read synchronously from ApiData. settingsData may be null, and then the
        // whole country filtering step below is skipped.
        defaultData = apiData().getDefaultData(
            requireContext()
        )
        settingsData = apiData().getSettingsData(requireContext())
        // The login flag is read from preferences each time it is needed rather than stored once,
        // so every check sees the value saved at that moment.
        if (requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getBoolean("isLoggedIn", false)) {
            loginData = apiData().getLoginData(requireContext())
        }
        binding.rootLayout.setBackgroundColor(
            ThemeColors.backgroundColor().toArgb()
        )
        binding.ivNoInternet.setImageResource(
            ThemeColors.noInternetImage()
        )
        // Get arguments
        arguments?.let { args ->
            fromCartScreen = args.getBoolean("from_cart_screen")
            updateProfileInCheckout = args.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = args.getBoolean("radio_default_selection")
        }
        binding.amsTitleBar.apply {
            // Set title based on source
            if (fromCartScreen) {
                setTitleBarHeading(getString(R.string.select_address))
            } else {
                setTitleBarHeading(getString(R.string.address))
            }
            // Enable back button
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            // Set listener for back button
            setTitleBarListener(object : TitleBarListener {

                override fun onTitleClick() {
                }

                override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                    // Back presses are passed to setTitleBarLeftButton together with this
                    // fragment. The other listener callbacks are left empty.
                    this@AddressFormFragment.setTitleBarLeftButton(button, this@AddressFormFragment)
                }

                override fun onTextChanged(textValue: String) {
                }

                override fun onRightButtonClick(event: AMSTitleBar.RightButton) {
                }

                override fun onSearchClick() {
                }
            })
        }
        // If from cart screen, check settings and login status
        if (fromCartScreen) {
            var hasLoginReminder = false
            var hasGuestCheckout = false
            var hasSignupFromCheckout = false

            // Each matching setting id sets its flag to true only when the value is exactly "yes".
            // A null account_settings list leaves all three flags false, and if an id appears
            // twice, the last entry wins.
            defaultData.account_settings?.forEach { setting ->
                when (setting.id) {
                    "woocommerce_enable_checkout_login_reminder" -> {
                        hasLoginReminder = setting.value == "yes"
                    }
                    "woocommerce_enable_guest_checkout" -> {
                        hasGuestCheckout = setting.value == "yes"
                    }
                    "woocommerce_enable_signup_and_login_from_checkout" -> {
                        hasSignupFromCheckout = setting.value == "yes"
                    }
                }
            }

            // How the settings combine. With guest checkout and checkout sign-up both on, a login
            // prompt and sign-up are offered whatever the reminder says. With guest checkout off
            // and sign-up on, login is required and sign-up is allowed. Every other combination
            // (for example reminder on, guest on, sign-up off) leaves all three false.
            var promptLogin = false
            var allowSignup = false
            var requireLogin = false
            if (hasLoginReminder && hasGuestCheckout && hasSignupFromCheckout) {
                promptLogin = true
                allowSignup = true
            } else if (!hasLoginReminder && hasGuestCheckout && hasSignupFromCheckout) {
                promptLogin = true
                allowSignup = true
            } else if (!hasGuestCheckout && hasSignupFromCheckout) {
                allowSignup = true
                requireLogin = true
            }
            // True only for a guest when requireLogin is set; a logged-in user always gets false
            // here.
            checkoutViewModel.showLoginRequired.value = !requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getBoolean("isLoggedIn", false) && requireLogin
            // Show update profile toggle (off when the theme or its checkout settings are missing)
            val showUpdateProfileToggle = defaultData.theme?.app_settings?.checkout_settings
                ?.show_update_profile_toogle_on_checkout?.let { it == 1 } ?: false

            // Example: a logged-in user with promptLogin true and the toggle on gets the billing
            // form and showSignupOption true, yet isSignupOffered still reports false because
            // loginData is non-null. A guest with promptLogin gets the login prompt and takes
            // showSignupOption from allowSignup.
            if (promptLogin or showUpdateProfileToggle) {
                if (promptLogin) {
                    if (requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).getBoolean("isLoggedIn", false)
                    ) {
                        showLoginPrompt = false
                        showBillingForm = false
                        showSignupOption = false
                        if (showUpdateProfileToggle) {
                            showBillingForm = true
                            showSignupOption = true
                        }
                    } else {
                        showLoginPrompt = true
                        showBillingForm = false
                        showSignupOption = allowSignup
                    }
                } else {
                    // Render billing form for update profile toggle on
                    if (!requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).getBoolean("isLoggedIn", false)
                    ) {
                        // Without promptLogin, the toggle only matters to logged-in users; guests
                        // get all three flags false.
                        showLoginPrompt = false
                        showBillingForm = false
                        showSignupOption = false
                    } else {
                        showLoginPrompt = false
                        showBillingForm = true
                        showSignupOption = true
                    }
                }
            } else {
                // showSignupOption is not touched here, so it keeps whatever value the field
                // already holds.
                showLoginPrompt = false
                showBillingForm = false
            }
        }
        // Cached profile, read before any request. A fresh profile reaches the screen only through
        // the profileResult observer.
        val userProfileData = apiData().getUserProfile(requireContext())
        if (loginData != null) {
            fetchUserProfile()
        }
        // Local addresses are used only when there is no cached profile and the login flag is
        // false. Otherwise the profile addresses are shown and copied into the fallback fields,
        // even when one of them is null.
        if (userProfileData == null && !requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getBoolean("isLoggedIn", false)
        ) {
            // User is not logged in, load locally stored billing & shipping address
            var billing = apiData().loadLocalBilling(requireContext())
            if (billing == null) {
                // Falls back to the field, which is still null unless an earlier view of this
                // fragment instance set it.
                billing = billingAddress
            }
            val shipping = apiData().loadLocalShipping(requireContext())
            setAddressContent(billing, shipping ?: shippingAddress)
        } else {
            billingAddress = userProfileData?.billing
            shippingAddress = userProfileData?.shipping
            setAddressContent(userProfileData?.billing, userProfileData?.shipping)
        }
        // Redraw with the saved profile and any locally stored addresses
        checkoutViewModel.addressUpdated.observe(viewLifecycleOwner) {
            // Redraws only when a cached profile exists. A locally stored address wins over the
            // profile one, and a fallback field is refreshed from the profile only on the side
            // with no local address. For example, with a local billing address and no local
            // shipping address, it shows the local billing and the profile shipping, and updates
            // only shippingAddress.
            val userData = apiData().getUserProfile(requireContext())
            if (userData != null) {
                var billingData = apiData().loadLocalBilling(requireContext())
                if (billingData == null) {
                    billingAddress = userData.billing
                }
                var shippingData = apiData().loadLocalShipping(requireContext())
                if (shippingData == null) {
                    shippingAddress = userData.shipping
                }
                billingData = billingData ?: userData.billing
                shippingData = shippingData ?: userData.shipping
                setAddressContent(billingData, shippingData)
            }
        }
        // If settings data is available, load countries
        if (settingsData != null) {
            // Starts empty, so an unrecognised mode, or "all_except" with no exclusion entry,
            // saves an empty allowed list.
            var allowedCountriesCode = ArrayList<CountryDataItem>()
            // Load all countries
            val allCountries = apiData().getCountries(
                requireContext()
            )
            // Determine allowed countries based on settings
            val allowedConfig = settingsData!!.filter {
                it.id == "woocommerce_allowed_countries"
            }
            if (allowedConfig.isNotEmpty()) {
                // toString turns any value into its string form, so a branch is chosen only when
                // that string is exactly "specific", "all" or "all_except".
                when (allowedConfig.first().value.toString()) {
                    "specific" -> {
                        val specificConfig = settingsData!!.filter {
                            it.id == "woocommerce_specific_allowed_countries"
                        }
                        var allowedCodes = ArrayList<String>()
                        var allowedCode = ""
                        if (specificConfig.isNotEmpty()) {
                            // The setting may hold one code as a String or several as a list. For
                            // example, ["US","CA"] keeps those two countries in the order
                            // getCountries returned them, while "US" keeps at most one. Any other
                            // value type leaves both variables at their initial values.
                            when (val value = specificConfig.first().value) {
                                is String -> {
                                    allowedCode = value.toString()
                                }

                                is ArrayList<*> -> {
                                    allowedCodes = value as ArrayList<String>
                                }
                            }
                        }
                        if (allowedCodes.isNotEmpty()) {
                            allowedCountriesCode = ArrayList()
                            allCountries.forEach { country ->
                                if (allowedCodes.contains(country.code)) {
                                    allowedCountriesCode.add(country)
                                }
                            }
                        } else {
                            allowedCountriesCode = ArrayList()
                            allCountries.forEach { country ->
                                if (country.code == allowedCode) {
                                    allowedCountriesCode.add(country)
                                }
                            }
                        }
                    }
                    "all" -> {
                        // Uses the list object returned by getCountries directly.
                        allowedCountriesCode = allCountries
                    }
                    "all_except" -> {
                        val excludedConfig = settingsData!!.filter {
                            it.id == "woocommerce_all_except_countries"
                        }
                        var excludedCode = ""
                        var excludedCodes = ArrayList<String>()
                        if (excludedConfig.isNotEmpty()) {
                            when (val configValue = excludedConfig.first().value) {
                                is String -> {
                                    excludedCode = configValue.toString()
                                }

                                is ArrayList<*> -> {
                                    excludedCodes = configValue as ArrayList<String>
                                }
                            }
                            if (excludedCodes.isNotEmpty()) {
                                // removeAll edits the list returned by getCountries in place.
                                // allowedCountriesCode then refers to that same trimmed list, and
                                // the later shipping branches that read allCountries see the
                                // trimmed list as well.
                                excludedCodes.forEach { code ->
                                    allCountries.removeAll { it.code == code }
                                }
                            } else {
                                allCountries.removeAll { it.code == excludedCode }
                            }
                            allowedCountriesCode = allCountries
                        }
                    }
                }
            } else {
                allowedCountriesCode = allCountries
            }
            // Save allowed countries to local storage
            apiData().saveCountries(
                requireContext(),
                allowedCountriesCode
            )
            // Determine shipping configuration
            var shipDisabled = false
            var shippingCountries = ArrayList<CountryDataItem>()
            val shippingConfig = settingsData!!.filter {
                it.id == "woocommerce_ship_to_countries"
            }
            if (shippingConfig.isNotEmpty()) {
                // The value is compared with each string using equals, so a value that is not a
                // String falls to the else branch and ships to the allowed countries.
                when (shippingConfig.first().value) {
                    "disabled" -> {
                        // shippingCountries stays empty when shipping is disabled, and that empty
                        // list is still saved below.
                        shipDisabled = true
                    }
                    "all" -> {
                        shippingCountries = allCountries
                    }
                    "specific" -> {
                        val specificConfig = settingsData!!.filter {
                            it.id == "woocommerce_specific_ship_to_countries"
                        }
                        var specificCode = ""
                        var specificCodes = ArrayList<String>()
                        if (specificConfig.isNotEmpty()) {
                            when (specificConfig.first().value) {
                                is String -> {
                                    specificCode = specificConfig.first().value.toString()
                                }

                                is ArrayList<*> -> {
                                    val listValue =
                                        specificConfig.first().value as ArrayList<String>
                                    specificCodes = listValue
                                }
                            }
                        }
                        // The same String-or-list handling as for the allowed countries, but
                        // matched against allCountries rather than the allowed list.
                        if (specificCodes.isNotEmpty()) {
                            allCountries.forEach { country ->
                                if (specificCodes.contains(country.code)) {
                                    shippingCountries.add(country)
                                }
                            }
                        } else {
                            allCountries.forEach { country ->
                                if (country.code == specificCode) {
                                    shippingCountries.add(country)
                                }
                            }
                        }
                    }
                    "" -> {
                        // Use allowed countries for shipping
                        shippingCountries = allowedCountriesCode
                    }
                    else -> {
                        shippingCountries = allowedCountriesCode
                    }
                }
            } else {
                // With no ship-to setting, shipping uses the allowed list object itself, as the
                // two branches above also do.
                shippingCountries = allowedCountriesCode
            }
            // Stored on the shared ApiData instance, so the value remains after this fragment is
            // gone. It is true unless the setting is exactly "disabled", and it is set only when
            // settingsData is non-null.
            apiData().shippingEnabled = !shipDisabled

            // Save the shipping countries to storage
            apiData().saveShipToCountries(
                requireContext(),
                shippingCountries
            )
        }
        // Observe user profile
        viewModel.profileResult.observe(
            viewLifecycleOwner
        ) { resource ->
            when (resource) {
                is Resource.Success<*> -> {
                    // The cast throws ClassCastException if data is not a UserProfileData. The
                    // profile is saved as Gson JSON before the fields are updated.
                    val userProfile = resource.data as UserProfileData
                    var userData: UserProfileData? = userProfile
                    // Save data to local storage
                    apiData().saveUserProfile(
                        requireContext(),
                        Gson().toJson(userData)
                    )
                    // Update billing address
                    billingAddress = userData!!.billing
                    shippingAddress = userData.shipping
                    // Remove locally stored data
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit().remove(
                        "local_billing_data"
                    ).apply()
                    // Both removals use apply, so they are written asynchronously. The redraw
                    // below takes the fresh profile addresses from the fields, not from local
                    // storage.
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).edit().remove(
                        "local_shipping_data"
                    ).apply()
                    // Update UI
                    setAddressContent(
                        billing = billingAddress,
                        shipping = shippingAddress
                    )
                }

                is Resource.Error<*> -> {
                    // Keep cached data
                }
            }
        }
        // Observe update billing state
        checkoutViewModel.billingUpdated.observe(
            viewLifecycleOwner
        ) {
            // Check for locally stored billing address
            var localBilling = apiData().loadLocalBilling(
                requireContext()
            )
            // The billingUpdated and shippingUpdated observers follow the same rule: use a locally
            // stored address if one exists, otherwise the last profile address. Unlike the
            // addressUpdated observer, they redraw even when there is no cached profile, and they
            // never change the fields.
            if (localBilling == null) {
                localBilling = billingAddress
            }
            // Check for locally stored shipping address
            var localShipping = apiData().loadLocalShipping(
                requireContext()
            )
            if (localShipping == null) {
                localShipping = shippingAddress
            }
            // Update UI
            setAddressContent(
                billing = localBilling,
                shipping = localShipping
            )
        }
        // Observe update shipping state
        checkoutViewModel.shippingUpdated.observe(
            viewLifecycleOwner
        ) {
            // Check for locally stored billing address
            var localBilling = apiData().loadLocalBilling(
                requireContext()
            )
            // Same redraw as the billingUpdated observer, so either signal refreshes both
            // addresses.
            if (localBilling == null) {
                localBilling = billingAddress
            }
            // Check for locally stored shipping address
            var localShipping = apiData().loadLocalShipping(
                requireContext()
            )
            if (localShipping == null) {
                localShipping = shippingAddress
            }
            // Update UI
            setAddressContent(
                billing = localBilling,
                shipping = localShipping
            )
        }
        // Check initial network state
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            // Only the offline state is applied here. When online, the views keep their current
            // visibility until a network callback changes it.
            onNetworkLost()
        }
    }

    /** The activity's checkout state (JVM name apart from the private property's getter). */
    @JvmName("checkoutState")
    fun getCheckoutViewModel(): CheckoutViewModel = checkoutViewModel

    // Shared ApiData instance, created on first use
    private fun apiData(): ApiData {
        // Creates the shared instance on first use and returns it on every later call, so every
        // ApiData call in this class works on the same object.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        return ApiData.instance!!
    }

    private fun fetchUserProfile() {
        // Guests have no loginData, so the method returns before building a request.
        val loginData = this.loginData ?: return
        // The header joins token_type and access_token with one space; for example, "Bearer" and
        // "abc123" give "Bearer abc123". The !! on the URL throws NullPointerException if
        // defaultData lacks the user profile endpoint. The result arrives through
        // viewModel.profileResult.
        val viewModel = this.viewModel
        // Get user profile API URL
        val userProfileUrl =
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        // Construct authorization header
        val authorization: String =
            "${loginData.token_type} ${loginData.access_token}"
        // Fetch latest user profile
        viewModel.getUserProfile(
            userProfileUrl!!,
            authorization
        )
    }


    private fun setAddressContent(
        billing: Billing?,
        shipping: Shipping?
    ) {
        // setContent replaces the whole composition on each call, so every redraw starts from the
        // given pair. The fragment is passed along with two possibly null addresses.
        binding.amsComposeView.setContent {
                AddressContent(billing, shipping, this@AddressFormFragment)
        }
    }
}
