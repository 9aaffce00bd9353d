/*
 * Shows the account screen: it reads the cached default settings, login data and user profile
 * through ApiData, and the isLoggedIn flag from shared preferences, then fills in the greeting,
 * reward points, chat row and the set of visible menu rows. onViewCreated sets loggedIn,
 * defaultData, loginData and userProfile before it calls updateGreeting and updateMenuVisibility,
 * which read those fields, so that order must hold. It then asks ProfileViewModel for a fresh
 * profile and the country list, and subscribes observers to the wishlist and profile view models.
 * Row clicks arrive in onClick, which opens the matching screen through HomeActivity or shows a
 * logout confirmation dialog.
 */
package dashboard

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels

import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import config.AppConfig
import databinding.FragmentProfileBinding
import titlebar.TitleBarListener
import app.repository.coroutines.ProfileRepository
import colors.ColorUtils
import app.viewmodel.ProfileViewModel
import app.viewmodel.WishlistViewModel

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Works with ProfileViewModel and the ProfileRepository built in createRepository, and acts as the
 * title bar listener and the single click listener for all of its own menu rows.
 */
class ProfileFragment : BaseFragment<ProfileViewModel, FragmentProfileBinding, ProfileRepository>(), TitleBarListener,
    View.OnClickListener {

    /**
     * Scoped to the activity, so this fragment shares one WishlistViewModel instance with the
     * other fragments of that activity.
     */
    private val wishlistModel: WishlistViewModel by activityViewModels()

    override fun getAppContext(): Application =
        requireActivity().application

    /**
     * Read from the isLoggedIn preference in onViewCreated and false until then; it picks the
     * greeting and which menu rows show.
     */
    var loggedIn = false
    /**
     * Cached login tokens; while null, fetchUserProfile sends no request.
     */
    var loginData: LoginData? = null
    /**
     * Assigned at the start of onViewCreated; any member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Replaced by a newly built dialog on each Logout click.
     */
    lateinit var logoutDialog: AlertDialog
    /**
     * Cached profile from ApiData; it drives the greeting, the reward points and the arguments
     * passed to the edit-profile screen.
     */
    var userProfile: UserProfileData? = null

    companion object {
        const val ZERO = 0
    }

    /**
     * attachToParent is false because the fragment framework adds the root view to container
     * itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentProfileBinding = FragmentProfileBinding.inflate(inflater, container, false)

    /**
     * Builds the repository on the API service that ServiceLocator.create makes from
     * serviceLocator.
     */
    override fun createRepository(): ProfileRepository {
        val apiService = ServiceLocator.create(serviceLocator)
        return ProfileRepository(apiService)
    }

    override fun onTextChanged(textValue: String) {

    }

    override fun getViewModelClass(): Class<ProfileViewModel> =
        ProfileViewModel::class.java

    override fun onSearchClick() {
    }

    override fun onTitleClick() {
    }

    /**
     * The back callback is registered with the fragment as lifecycle owner, so the dispatcher
     * drops it when the fragment is destroyed; if activity is null, nothing is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back from a bottom tab is handled by the activity; otherwise this fragment is removed
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Created enabled (true), so it takes every back press while the fragment is
                // started.
                override fun handleOnBackPressed() {
                    try {
                        // Outside HomeActivity the back stack is popped instead. A fromBottom
                        // value of false counts the same as a missing key, so the fragment is
                        // removed.
                        if (requireActivity() is HomeActivity) {
                            val args = arguments
                            if (args != null && args.containsKey("fromBottom") &&
                                args.getBoolean("fromBottom")
                            ) {
                                (requireActivity() as HomeActivity).goHome()
                            } else {
                                (requireActivity() as HomeActivity).removeFragment(
                                    this@ProfileFragment,
                                )
                            }
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        // Failures, such as requireActivity throwing once the fragment is
                        // detached, are printed and the back press then does nothing more.
                        e.printStackTrace()
                    }
                }
            },
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ApiData.instance is created if absent before each ApiData read below.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Later code reads theme, service, api_version_info and store_authorization from this
        // cached object.
        defaultData = ApiData.getDefaultData(requireContext())

        // The default heading, replaced below by a non-empty postTitle argument.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this@ProfileFragment)

        // Left button: fromBottom true gives MENU when HomeActivity reports the menu enabled and
        // NONE otherwise; no fromBottom key gives BACK; fromBottom false leaves the title bar's
        // default. Without arguments none of this runs. In another activity the cast to
        // HomeActivity throws, and the empty catch then skips the postTitle check as well.
        try {
            val args = arguments
            if (args != null) {
                if (args.containsKey("fromBottom")) {
                    val fromBottom = args.getBoolean("fromBottom")
                    if (fromBottom) {
                        val isHomePage = (requireActivity() as HomeActivity).isMenuEnabled()
                        if (isHomePage) {
                            binding.amsTitleBar.setLeftButton(
                                AMSTitleBar.LeftButton.MENU,
                            )
                        } else {
                            binding.amsTitleBar.setLeftButton(
                                AMSTitleBar.LeftButton.NONE,
                            )
                        }
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
                if (args.containsKey("postTitle")) {
                    // A missing value falls back to "", which the isNotEmpty check skips, so the
                    // My Account heading stays.
                    val titlePost = args.getString("postTitle", "")
                    if (titlePost.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(titlePost)
                    }
                }
            }
        } catch (_: Exception) {
        }

        try {
            // If the theme lookup fails, the error is printed and the view keeps its layout
            // background.
            binding.amsComposeView.setBackgroundStyle(AppConfig.composeTheme())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.amsTitleBar.setTitleBackgroundColor(
            AppConfig.backgroundOf(
                "#FFFFFF",
                "0",
            ),
        )

        binding.amsTitleBar.Q?.setBackgroundColor(
            ColorUtils.colorWithAlpha("#FFFFFF", 0f),
        )

        binding.tvVersionName.text = "version 2.1.19"

        val sp: SharedPreferences = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE,
        )

        // Defaults to false when the key is missing, so a fresh install shows the guest layout.
        loggedIn = sp.getBoolean("isLoggedIn", false)

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.getLoginData(requireContext())

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        userProfile = ApiData.getUserProfile(requireContext())

        // With no cached profile the rewards text keeps its layout value. A balance of 150 shows
        // "150 pts"; a zero balance shows "0 pts" through its own branch.
        userProfile?.let { data ->
            if (data.ams_rewards_points_balance == 0) {
                binding.tvRewards.text = "0 pts"
            } else {
                val points = "${data.ams_rewards_points_balance} pts"
                binding.tvRewards.text = points
            }
        }

        // Runs only after loggedIn and userProfile are set above, since it reads both.
        updateGreeting()

        // The username and email texts take the first colour of the header secondary colour; a
        // missing level at any depth leaves the layout colours. A hex that Color.parseColor can't
        // read, including a null one turned into "null", makes it throw IllegalArgumentException
        // here.
        val theme = defaultData.theme
        if (theme != null) {
            val base = theme.base_style
            if (base != null) {
                val headerColorObj = base.header_secondary_color_object
                if (headerColorObj != null) {
                    val appData = headerColorObj.app_data
                    if (appData != null) {
                        val appColors = appData.colors
                        if (!appColors.isNullOrEmpty()) {
                            val hex = appColors[0].hex
                            val color = Color.parseColor(hex.toString())
                            binding.tvEmail.setTextColor(color)
                            binding.tvUsername.setTextColor(color)
                        }
                    }
                }
            }
        }

        val moduleData = defaultData.theme
            ?.subscription_add_ons
            ?.customer_support_modules
        val moduleStatus = defaultData.theme
            ?.subscription_add_ons
            ?.customer_support_modules
            ?.status

        // The chat row is shown only when support modules and the profile chat link are enabled
        if (moduleStatus == 1) {
            val showLink = defaultData.theme
                ?.subscription_add_ons
                ?.customer_support_modules
                ?.chatSetting
                ?.showChatLinkInProfile
            // A showLink that is null or anything but 1 hides the row.
            if (showLink == 1) {
                val links = moduleData?.data

                // With a null or empty module list, visibility is left as it is, while the other
                // branches hide the row.
                if (!links.isNullOrEmpty()) {
                    var isAnyEnabled = false
                    if (links.isNotEmpty()) {
                        // True as soon as one module has module_status 1.
                        isAnyEnabled = links.any { it.module_status == 1 }
                    }

                    if (isAnyEnabled) {
                        binding.clChat.visibility = View.VISIBLE

                        // An empty link text and a null one both give "Chat"; any other text is
                        // used as it is.
                        val chatTitle = if (moduleData?.chatSetting?.chatLinkTextInProfile?.isEmpty() == true) {
                            "Chat"
                        } else {
                            moduleData?.chatSetting?.chatLinkTextInProfile ?: "Chat"
                        }

                        binding.tvChat.text = chatTitle

                        val iconName = moduleData?.chatSetting?.chatLinkIconNameInProfile
                        // Base icon folder aws_url/user_id/app_id/flaticon/ with a trailing slash,
                        // so appending the icon name gives the full URL; for example, base
                        // "u/1/2/f/" plus "chat.png" gives "u/1/2/f/chat.png". A null part is
                        // formatted as "null".
                        val s: String = String
                            .format(
                                "%s/%s/%s/%s/",
                                defaultData.aws_url,
                                defaultData.user_id,
                                defaultData.app_id,
                                defaultData
                                    .aws_directory
                                    ?.icons
                                    ?.flaticon,
                            )

                        // No icon name means no request, and ivChat keeps its layout image.
                        if (!iconName.isNullOrEmpty()) {
                            val urlF = s + moduleData?.chatSetting
                                ?.chatLinkIconNameInProfile
                            val imageView = binding.ivChat

                            // Coil's shared image loader; enqueue runs the request asynchronously
                            // and sets the image on ivChat once it loads.
                            val imageLoader = coil.Coil.imageLoader(imageView.context)

                            val request =
                                coil.request.ImageRequest
                                    .Builder(imageView.context)
                            request.data(urlF)
                            request.target(imageView)
                            imageLoader.enqueue(request.build())
                        }
                    } else {
                        binding.clChat.visibility = View.GONE
                    }
                }
            } else {
                binding.clChat.visibility = View.GONE
            }
        } else {
            binding.clChat.visibility = View.GONE
        }

        // Called only after defaultData and loggedIn are set, because it reads both.
        updateMenuVisibility()

        // Results reach the view through ProfileDataObserver, which is registered further down.
        fetchUserProfile()
        // The countries endpoint must be present, or !! throws NullPointerException and
        // onViewCreated stops before the click listeners and observers are attached.
        val countryApiUrlProfile = defaultData
            .api_version_info
            ?.api_ams_wc_get_countries
            ?.apiUrl!!
        (viewModel as ProfileViewModel).getCountries(countryApiUrlProfile)

        // Every row routes to onClick, which tells them apart by view id.
        val clickListener = this@ProfileFragment
        val clickable: Array<View> = arrayOf(
            binding.clProfile,
            binding.clAddress,
            binding.clPassword,
            binding.clSettings,
            binding.clLogin,
            binding.clLogout,
            binding.clOrders,
            binding.clChat,
        )
        for (clickableView in clickable) {
            clickableView.setOnClickListener(clickListener)
        }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again each time onViewCreated runs; each one receives this fragment.
        getWishlistViewModel().wishlistLiveData.observe(
            viewLifecycleOwner,
            WishlistObserver(this),
        )
        getWishlistViewModel().apiDataLiveData.observe(
            viewLifecycleOwner,
            ApiDataObserver(this),
        )
        (viewModel as ProfileViewModel).profile.observe(
            viewLifecycleOwner,
            ProfileDataObserver(this),
        )
        getWishlistViewModel().loginStateLiveData.observe(
            viewLifecycleOwner,
            LoginStateObserver2(
                this,
            ),
        )
        (viewModel as ProfileViewModel).countriesResult.observe(
            viewLifecycleOwner,
            CountriesObserver(
                this,
            ),
        )
    }

    /**
     * Accessor for the activity-scoped model, used in onViewCreated and by onClick before the
     * login screen opens.
     */
    fun getWishlistViewModel(): WishlistViewModel = this.wishlistModel

    /**
     * Logged in: the profile, logout, settings and password rows show and login hides; the
     * address, orders and rewards rows also show only when service is 5, and otherwise keep their
     * current visibility. Guest: only settings always shows; login shows unless
     * disable_login_signup_module is 1, and the account rows hide.
     */
    fun updateMenuVisibility() {
        if (loggedIn) {
            if (defaultData.service == 5) {
                binding.clAddress.visibility = View.VISIBLE
                binding.vwOrders.visibility = View.VISIBLE
                binding.clOrders.visibility = View.VISIBLE
                binding.clRewards.visibility = View.VISIBLE
                binding.vwRewards.visibility = View.VISIBLE
                binding.vwAddress.visibility = View.VISIBLE
            }
            binding.clProfile.visibility = View.VISIBLE
            binding.vwProfile.visibility = View.VISIBLE
            binding.clLogout.visibility = View.VISIBLE
            binding.vwLogout.visibility = View.VISIBLE
            binding.clSettings.visibility = View.VISIBLE
            binding.vwSettings.visibility = View.VISIBLE
            binding.clPassword.visibility = View.VISIBLE
            binding.vwPassword.visibility = View.VISIBLE
            binding.clLogin.visibility = View.GONE
            binding.vwLogin.visibility = View.GONE
        } else {
            // A missing settings path makes the !! throw NullPointerException; any value other
            // than 1 keeps the login row.
            val disableLogin =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!
            if (disableLogin) {
                binding.clLogin.visibility = View.GONE
                binding.vwLogin.visibility = View.GONE
            } else {
                binding.clLogin.visibility = View.VISIBLE
                binding.vwLogin.visibility = View.VISIBLE
            }
            binding.clSettings.visibility = View.VISIBLE
            binding.vwSettings.visibility = View.VISIBLE
            binding.clProfile.visibility = View.GONE
            binding.vwProfile.visibility = View.GONE
            binding.clLogout.visibility = View.GONE
            binding.vwLogout.visibility = View.GONE
            binding.clPassword.visibility = View.GONE
            binding.vwPassword.visibility = View.GONE
            binding.clAddress.visibility = View.GONE
            binding.vwAddress.visibility = View.GONE
            binding.clOrders.visibility = View.GONE
            binding.clRewards.visibility = View.GONE
        }
    }

    /**
     * Logged in with a profile: the first and last names are added only when non-empty, so first
     * "Lee" with no last name gives hi + " Lee!". With neither name set, name is used, or "" when
     * null. Logged in without a cached profile leaves both texts unchanged. A guest gets hi +
     * guest and an empty email.
     */
    fun updateGreeting() {
        if (loggedIn) {
            userProfile?.let { data ->
                val name = StringBuilder(getString(R.string.hi))
                if (!data.first_name.isNullOrEmpty() || !data.last_name.isNullOrEmpty()) {
                    if (!data.first_name.isNullOrEmpty()) {
                        name.append(" ").append(data.first_name)
                    }
                    if (!data.last_name.isNullOrEmpty()) {
                        name.append(" ").append(data.last_name)
                    }
                } else {
                    name.append(" ").append(data.name ?: "")
                }
                name.append("!")
                binding.tvUsername.text = name.toString()
                binding.tvEmail.text = data.email
            }
        } else {
            val text = "${getString(R.string.hi)} ${getString(R.string.guest)}"
            binding.tvUsername.text = text
            binding.tvEmail.text = ""
        }
    }

    /**
     * profileUrl is the user-profile endpoint, which must be present or
     * the !! throws. The header is "<token_type> <access_token>", for example "Bearer abc".
     */
    fun fetchUserProfile() {
        // Without cached login data no request is made, and the cached profile stays on screen.
        loginData?.let { login ->
            val profileUrl = defaultData.api_version_info
                ?.api_ams_wc_get_user_profile
                ?.apiUrl!!
            val authHeader = "${login.token_type} ${login.access_token}"
            (viewModel as ProfileViewModel).getUserProfile(
                profileUrl,
                authHeader,
            )
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Delegated to the base class together with this fragment.
        setTitleBarLeftButton(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

    }

    override fun onClick(v: View?) {
        // Each case compares the clicked id with a row's id; an unknown id does nothing.
        if (v == null) return
        when (v.id) {
            binding.clProfile.id -> {
                // Null names become empty strings, while a null email is stored as null.
                val bundle = Bundle().apply {
                    putString("first_name", userProfile?.first_name ?: "")
                    putString("last_name", userProfile?.last_name ?: "")
                    putString("email", userProfile?.email)
                }
                val editProfile = EditProfileFragment().apply {
                    arguments = bundle
                }
                (requireActivity() as HomeActivity).showFragment(
                    editProfile,
                    true,
                )
            }

            binding.clOrders.id -> {
                // Orders and chat open through navigateTo; the other screens go through
                // HomeActivity.showFragment with true.
                navigateTo(MyOrdersFragment())
            }

            binding.clPassword.id -> {
                (requireActivity() as HomeActivity).showFragment(
                    ChangePasswordFragment(),
                    true,
                )
            }

            binding.clLogin.id -> {
                // With store_authorization 0 the Login row does nothing; otherwise the wishlist
                // data is reset before the login screen opens.
                if (defaultData.store_authorization != 0) {
                    getWishlistViewModel().resetData()
                    (requireActivity() as HomeActivity).showFragment(
                        LoginFragment(),
                        true,
                    )
                }
            }

            binding.clLogout.id -> {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage(getString(R.string.want_to_logout))
                builder.setPositiveButton(
                    getString(R.string.yes),
                    GuestLogoutClickListener(this),
                )
                builder.setNegativeButton(
                    getString(R.string.cancel),
                    CancelLogoutClickListener(this),
                )
                // It can't be cancelled by back or by an outside touch, so only Yes or Cancel
                // closes it.
                logoutDialog = builder.create()
                logoutDialog.setCanceledOnTouchOutside(false)
                logoutDialog.setCancelable(false)
                logoutDialog.show()
                // AlertDialog.getButton returns the buttons only after show(), so the colouring
                // has to follow it.
                logoutDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.red))
                logoutDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.butBlue))
            }

            binding.clSettings.id -> {
                (requireActivity() as HomeActivity).showFragment(
                    SettingsFragment(),
                    true,
                )
            }

            binding.clAddress.id -> {
                (requireActivity() as HomeActivity).showFragment(
                    AddressFormFragment(),
                    true,
                )
            }

            binding.clChat.id -> {
                // A missing link text passes an empty chat_title, and an empty text is passed as
                // it is, whereas the row label falls back to "Chat" in both cases.
                val moduleName = defaultData
                    .theme
                    ?.subscription_add_ons
                    ?.customer_support_modules
                    ?.chatSetting
                    ?.chatLinkTextInProfile ?: ""
                val chatFragment = ChatFragment().apply {
                    arguments = Bundle().apply {
                        putString("chat_title", moduleName)
                    }
                }
                navigateTo(chatFragment)
            }
        }
    }
}
