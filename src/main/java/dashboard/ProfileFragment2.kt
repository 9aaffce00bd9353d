/*
 * Builds the account screen of a fragment from an inflated layout that holds a title bar, a
 * progress bar, a version label and a ComposeView, whose content ProfileScreen draws.
 * onViewCreated loads the default app configuration into defaultData and sets up the title bar
 * from the "fromBottom" and "postTitle" arguments. It then sets the Compose content and observes
 * the logout and countries results of the fragment's own ViewModel. ProfileScreen remembers the
 * login flag, the stored profile and the display name, picks which menu rows to show from
 * defaultData, and keeps that state current from the activity-scoped ViewModel while it is shown.
 * After a successful logout, the stored login data is cleared and the content is set again, so the
 * screen rebuilds in the guest state.
 */
package dashboard

import android.content.Context
import api.ServiceLocator
import base.BaseFragment
import base.BaseRepository
import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.binding.ProfileBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.repository.coroutines.ProfileRepository
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.WishlistViewModel
import coil.compose.AsyncImage
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import theme.UiMode
import titlebar.TitleBarListener
import theme.ThemeColors
import work.util.AppFonts.defaultFamily as interFontFamily
import api.Resource
import app.cdm.netapp.android.network.ApiService
import toast.ToastUtils
import utils.AppUtils
import storage.PrefsHelper
import utils.NetworkUtils

class ProfileFragment2 : BaseFragment<ProfileViewModel, ProfileBinding, BaseRepository>(), TitleBarListener {
    /**
     * Each theme value is chosen once, when the fragment instance is constructed, from
     * ThemeColors.themeMode, so a later mode change does not recolour an instance that already
     * exists.
     */
    private val backgroundColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkBackground else ThemeColors.lightBackground
    private val buttonBackgroundColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkCard else ThemeColors.white
    private val borderColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkBorder else ThemeColors.lightBorder
    private val textColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.white else ThemeColors.black
    private val secondaryTextColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkSecondaryText else ThemeColors.labelColorSecondary
    private val iconTint =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.white else ThemeColors.lightTextColor
    private val titleTextColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkBorder else ThemeColors.lightTextColor
    private val accentColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.white else ThemeColors.black
    /**
     * The avatar drawable follows the same dark or light choice as the colours above.
     */
    private val avatarDrawable =
        if (ThemeColors.themeMode == UiMode.DARK) R.drawable.ic_profile_dark else R.drawable.ic_profile_default

    /**
     * Assigned in onViewCreated before the Compose content is set; ProfileScreen reads it during
     * composition, and any read before assignment throws UninitializedPropertyAccessException
     * because it is lateinit.
     */
    lateinit var defaultData: DefaultData

    /**
     * Scoped to the host activity through activityViewModels, so other fragments of the same
     * activity share its profileData, updatedProfile and isLoggedOut. The JvmName renames the
     * generated getter, which would otherwise have the same JVM signature as the explicit
     * getProfileViewModel function below.
     */
    @get:JvmName("wishlistViewModel")
    private val profileViewModel: WishlistViewModel by activityViewModels()
    val loginViewModel: CartSummaryViewModel by activityViewModels()
    val accountViewModel: DashboardViewModel by activityViewModels()

    /**
     * Tells BaseFragment which ViewModel class to create; the viewModel used below for logout,
     * getCountries and countriesResult is of this type.
     */
    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java;
    }

    /**
     * The ProfileViewModel from getViewModelClass is backed by this repository, which wraps the
     * ApiService built from serviceLocator.
     */
    override fun createRepository(): BaseRepository {
        val service = ServiceLocator.create(serviceLocator)
        return ProfileRepository(service)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is registered with this fragment as lifecycle owner, so it only handles
        // back presses while the fragment is at least started and is dropped when the fragment is
        // destroyed. Any exception is printed and swallowed, so the press then has no further
        // effect.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        // Null arguments or a missing "fromBottom" key count as false, so
                        // HomeActivity removes this fragment instead of going home.
                        val arguments = arguments
                        if (arguments?.getBoolean("fromBottom") ?: false) (requireActivity() as HomeActivity).goHome() else (requireActivity() as HomeActivity).removeFragment(
                            this@ProfileFragment2
                        )
                    } else
                        requireActivity().supportFragmentManager.popBackStack()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Views are bound by hand in a fixed order, and missingId always names the view being checked,
     * so a failure reports the first absent one. For example, if the title bar exists but the
     * compose view does not, missingId is compose_view when the checks fall through to the throw.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileBinding {
        val view = inflater.inflate(R.layout.fragment_profile_compose, container, false)
        var missingId = R.id.ams_title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_title_bar)
        if (titleBar != null) {
            missingId = R.id.compose_view
            val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.compose_view)
            if (composeView != null) {
                // The root is cast only after the title bar and compose view are found, and it is
                // passed as both the root and the layout field of ProfileBinding. A root that is
                // not a ConstraintLayout throws ClassCastException instead of the message below.
                val layout = view as ConstraintLayout
                missingId = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                if (progressBar != null) {
                    missingId = R.id.tv_version_name
                    val tvVersionName = ViewBindings.findChildViewById<TextView>(view, R.id.tv_version_name)
                    if (tvVersionName != null) {
                        return ProfileBinding(
                            layout,
                            titleBar,
                            composeView,
                            layout,
                            progressBar,
                            tvVersionName
                        )
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the absent view for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Used by the composable and by the observers to reach the activity-scoped ViewModel.
     */
    fun getProfileViewModel(): WishlistViewModel {
        return profileViewModel
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every use of ApiData.instance in this class is preceded by the same null check, so
        // whichever path runs first creates the shared instance.
        if (ApiData.instance === null)
            ApiData.instance = ApiData();
        defaultData = ApiData.instance!!.getDefaultData(requireContext());

        // The translated word arrives through the callback, and the fixed version suffix is
        // appended there, so the label stays unset until translate calls back.
        AppUtils.translate("Version") { binding.tvVersionName.text = it + " 2.1.19" }

        binding.layout.setBackgroundColor(backgroundColor.toArgb())
        binding.tvVersionName.setTextColor(titleTextColor.toArgb())
        binding.titleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.titleBar.setTitleBarListener(this)
        // With "fromBottom" present and true, the left button is MENU or NONE depending on
        // HomeActivity.isMenuEnabled. If it is present and false, the title bar keeps its default,
        // and if it is absent the button is BACK. When the host is not a HomeActivity, the cast
        // throws, and the empty catch then skips the postTitle step as well.
        try {
            val arguments = arguments
            if (null != arguments) {
                if (arguments.containsKey("fromBottom")) {
                    val fromBottom = arguments.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) binding.titleBar.setLeftButton(
                            AMSTitleBar.LeftButton.MENU
                        ) else binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } else binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                if (arguments.containsKey("postTitle")) {
                    val postTitle = arguments.getString("postTitle", "")
                    // Only a non-empty postTitle replaces the myAccount heading set above.
                    if (postTitle.length > INDEX_ZERO) binding.titleBar.setTitleBarHeading(postTitle)
                }
            }
        } catch (e: Exception) {
        }

        // ProfileScreen reads defaultData while composing, so this must come after defaultData is
        // assigned above.
        binding.composeView.setContent {
            ProfileScreen()
        }

        // A null emission changes nothing. Any non-null result hides the progress bar that the
        // logout row showed before calling logout.
        viewModel.logoutResponse.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        // On success, the login flag is stored as false, the stored login, profile
                        // and wishlist data are cleared, and isLoggedOut is set on the shared
                        // ViewModel so its other observers learn of the logout.
                        PrefsHelper.putBoolean(requireContext(), "isLoggedIn", false)
                        PrefsHelper.clear(requireContext(), "login_data")
                        PrefsHelper.clear(requireContext(), "user_profile_data")
                        PrefsHelper.clear(requireContext(), "wish_list")
                        getProfileViewModel().isLoggedOut.value = true
                        // The rest of the guest reset: addresses, recently viewed, auth token, menu, and the
                        // login screen when guest browsing is off. The rebuilt screen shows the guest name.
                        GuestSignOutHandler(mutableStateOf(""), mutableStateOf(false), this).onSignOut()
                        // Rebuild the screen so it reads the cleared login state
                        binding.composeView.setContent {
                            // Values held by remember belong to the old composition, so only this
                            // new content rereads the cleared flag and falls back to the guest
                            // name.
                            ProfileScreen()
                        }
                    }

                    is Resource.Error -> {
                        // When there is no error body or message, toString on the null result
                        // makes the toast show the text "null".
                        ToastUtils.error(requireContext(), it.errorBody?.message.toString()).show()
                    }

                    else -> Log.e("Error", "160---------ProfileFragmentCompose")
                }
            }
        }

        // The URL is taken from defaultData through a chain ending in !!, so a null anywhere in it
        // throws here, before the countries observer below is registered.
        viewModel.getCountries(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)

        // Only a Success result is saved to ApiData. Because this is a LiveData observer, a value
        // posted before registration is still delivered once the view lifecycle is active.
        viewModel.countriesResult.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                if (ApiData.instance === null)
                    ApiData.instance = ApiData()
                ApiData.instance!!.saveCountries(requireContext(), it.value)
            }
        }
    }

    @Composable
    private fun ProfileScreen() {
        // ApiData.initialize runs on every recomposition of ProfileScreen, since it sits outside
        // any remember block.
        if (ApiData.instance === null)
            ApiData.instance = ApiData()
        ApiData.instance!!.initialize(requireContext())
        // Reads "isLoggedIn" directly from the private "CMS_SHARED_PREFERENCES" file.
        val isLoggedIn = remember {
            mutableStateOf(
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
            )
        }
        // The stored profile is read once per composition and may be null; afterwards only the
        // observers in the DisposableEffect below replace it.
        val userProfile = remember {
            if (ApiData.instance === null)
                ApiData.instance = ApiData()
            mutableStateOf(ApiData.instance!!.getUserProfile(requireContext()))
        }
        // A logged-in user with a profile gets first and last name joined by a space, or the name
        // field if both are empty. For example, first "Ann" with no last name gives "Ann " with a
        // trailing space. A logged-in user with no stored profile gets "", and a logged-out user
        // gets the guest string.
        val userName = remember {
            mutableStateOf(
                if (isLoggedIn.value) {
                    if (userProfile.value != null) {
                        if (userProfile.value!!.first_name.isNullOrEmpty() && userProfile.value!!.last_name.isNullOrEmpty())
                            userProfile.value!!.name ?: ""
                        else
                            userProfile.value!!.first_name.orEmpty() + " " + userProfile.value!!.last_name.orEmpty()
                    } else ""
                } else {
                    getString(R.string.guest)
                }
            )
        }

        Column(
            Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .verticalScroll(rememberScrollState())
                .background(backgroundColor)
        ) {
            // Disabled only when the flag equals 1. Because let on a null receiver yields null,
            // the !! throws if theme, app_settings, general_settings or the flag itself is null.
            val loginDisabled =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!
            // The header card appears unless the login module is disabled or store_authorization
            // is 0.
            if (!loginDisabled && defaultData.store_authorization != 0) {
                Row(
                    modifier = Modifier
                        .padding(16.dp, 16.dp, 16.dp, 0.dp)
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
                        .clip(RoundedCornerShape(10.dp))
                        .background(buttonBackgroundColor)
                        .clickable {
                            // A logged-in user with a loaded profile gets the edit handler; every
                            // other case, including logged in with a null profile, opens
                            // LoginFragment.
                            if (isLoggedIn.value && userProfile.value != null) ProfileEditClickHandler(isLoggedIn, userProfile, this@ProfileFragment2)()
                            else navigateTo(LoginFragment())
                        }
                ) {
                    Image(
                        painter = painterResource(avatarDrawable),
                        contentDescription = "",
                        modifier = Modifier.padding(14.dp, 33.3.dp).size(40.dp)
                    )
                    Column(modifier = Modifier.padding(0.dp, 29.dp).weight(1f)) {
                        Text(
                            text = userName.value,
                            color = textColor,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = interFontFamily
                        )
                        // The subtitle is the email when logged in (empty if there is none), and
                        // the Login string otherwise.
                        val email = if (isLoggedIn.value) {
                            userProfile.value?.email ?: ""
                        } else {
                            getString(R.string.Login)
                        }
                        Text(
                            text = email,
                            modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
                            color = secondaryTextColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = interFontFamily
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_more_profile),
                        contentDescription = "",
                        modifier = Modifier.padding(14.dp, 47.3.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                }
            }
            // Rewards, wishlist, orders and address rows need both a login and service equal to 5,
            // while change password needs only the login.
            if (isLoggedIn.value) {
                defaultData.active_plugins.any {
                    it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
                }
                if (defaultData.service == 5) {
                    // The rewards row is shown only when the active plugin list contains that
                    // exact plugin path.
                    if (defaultData.active_plugins.any {
                            it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
                        }) {
                        Row(
                            modifier = Modifier
                                .padding(16.dp, 9.dp, 16.dp, 0.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .clickable { navigateTo(RewardsFragment()) }
                                .background(buttonBackgroundColor),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_rewards_new),
                                contentDescription = "",
                                modifier = Modifier.padding(14.dp, 0.dp, 10.dp, 0.dp),
                                colorFilter = ColorFilter.tint(accentColor)
                            )
                            // Starts empty and is filled by the translation callback; translate is
                            // called again on each recomposition of this row.
                            var rewardsTitle by remember { mutableStateOf("") }
                            AppUtils.translate(getString(R.string.rewards)) { rewardsTitle = it }
                            Text(
                                text = rewardsTitle,
                                modifier = Modifier.weight(1f),
                                color = textColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = interFontFamily
                            )
                            // With a profile, a balance of 120 becomes "120 pts" and 0 becomes "0
                            // pts"; without a profile the text is empty.
                            val points = if (userProfile.value != null) {
                                if (userProfile.value?.ams_rewards_points_balance == 0) "0 pts"
                                else "${userProfile.value?.ams_rewards_points_balance} pts"
                            } else ""
                            Text(
                                text = points,
                                modifier = Modifier.padding(14.dp, 22.3.dp),
                                color = iconTint,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = interFontFamily
                            )
                        }
                    }
                    // The flag is read when the screen composes, so the wishlist row only appears
                    // if it is already set by then.
                    if (NetworkUtils.isWishlistEnabled) {
                        drawMenuItem(R.drawable.ic_wishlist_profile, label = getString(R.string.wishlist)) {
                            navigateTo(WishlistFragment())
                        }
                    }
                    drawMenuItem(R.drawable.ic_orders_profile_new, label = getString(R.string.orders)) {
                        navigateTo(MyOrdersFragment())
                    }
                    drawMenuItem(R.drawable.ic_address_profile, label = getString(R.string.address)) {
                        navigateTo(AddressFormFragment())
                    }
                }
                drawMenuItem(
                    R.drawable.ic_change_password_profile,
                    label = getString(R.string.title_change_password)
                ) {
                    navigateTo(ChangePasswordFragment())
                }
            }

            // The chat row needs support status 1, showChatLinkInProfile 1, and a non-empty module
            // list with at least one module_status of 1. The label stays "Chat with us" unless
            // chatLinkTextInProfile is non-empty.
            val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
            var chatLabel = "Chat with us"
            var showChat = false
            var chatIconUrl = ""
            if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1) {
                    if (!customerSupportModules?.data.isNullOrEmpty()) {
                        showChat = customerSupportModules?.data!!.any { it.module_status == 1 }
                        if (showChat) {
                            if (!customerSupportModules.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()) {
                                customerSupportModules.chatSetting.chatLinkTextInProfile?.let { chatLabel = it }
                            }
                            // Joins aws_url, user_id, app_id and the flaticon directory with
                            // slashes and a trailing slash, e.g. values a, 7, 9 and f give
                            // "a/7/9/f/", and the icon name is appended. An empty icon name leaves
                            // chatIconUrl empty, so drawMenuItem uses the local chat drawable.
                            val iconBaseUrl =
                                "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/"
                            chatIconUrl =
                                if (!customerSupportModules.chatSetting?.chatLinkIconNameInProfile.isNullOrEmpty())
                                    iconBaseUrl + customerSupportModules.chatSetting?.chatLinkIconNameInProfile
                                else ""
                        }
                    }
                }
            }
            if (showChat) {
                drawMenuItem(R.drawable.ic_chat_profile_new, chatIconUrl, chatLabel) {
                    navigateTo(ChatFragment())
                }
            }
            // Settings is shown in every state, logged in or not.
            drawMenuItem(R.drawable.ic_setting_profile_new, label = getString(R.string.settings)) {
                navigateTo(SettingsFragment())
            }
            if (isLoggedIn.value) {
                drawMenuItem(
                    R.drawable.ic_logout_profile_new,
                    label = getString(R.string.logout),
                    hasArrow = false
                ) {
                    // The bar stays visible until the logoutResponse observer in onViewCreated
                    // receives a non-null result.
                    binding.progressBar.visibility = View.VISIBLE
                    viewModel.logout()
                }
            }
            if (isLoggedIn.value) {
                drawMenuItem(
                    R.drawable.ic_delete_account_new,
                    label = getString(R.string._deleteAccount),
                    hasArrow = false
                ) {
                    // The handler gets the fragment itself, and the row appears only for a
                    // logged-in user, like logout.
                    DeleteActionHandler(this@ProfileFragment2)()
                }
            }
        }

        // Registered once while this content is shown (not on each recomposition), and removed
        // when it goes.
        DisposableEffect(Unit) {
            // The owner is captured when the effect starts, so onDispose removes observers for
            // that same owner. removeObservers drops every observer this owner has on those two
            // LiveData, including any registered elsewhere with the same owner.
            val owner = viewLifecycleOwner
            // A non-null profile marks the user logged in and rebuilds the name from first and
            // last name; null switches to logged out with the guest name.
            getProfileViewModel().profileData.observe(viewLifecycleOwner) { profile ->
                userProfile.value = profile
                isLoggedIn.value = profile != null
                userName.value =
                    if (profile != null) "${profile.first_name.orEmpty()} ${profile.last_name.orEmpty()}" else getString(R.string.guest)
            }
            // An updated profile replaces the profile and name but leaves the login flag
            // unchanged; null gives an empty name.
            getProfileViewModel().updatedProfile.observe(viewLifecycleOwner) { profile ->
                userProfile.value = profile
                userName.value = if (profile != null) "${profile.first_name.orEmpty()} ${profile.last_name.orEmpty()}" else ""
            }
            onDispose {
                getProfileViewModel().profileData.removeObservers(owner)
                getProfileViewModel().updatedProfile.removeObservers(owner)
            }
        }
    }

    /**
     * Draws one bordered, clickable menu row: a local drawable when text is empty, otherwise an
     * image loaded from text. Next come the translated label and an optional trailing arrow.
     */
    @Composable
    fun drawMenuItem(
        icon: Int,
        text: String = "",
        label: String,
        hasArrow: Boolean = true,
        onClick: () -> Unit
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, bottom = 0.dp, end = 16.dp)
                .fillMaxWidth()
                .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(buttonBackgroundColor)
                .clickable { onClick() }
        ) {
            if (text.isEmpty()) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = "",
                    modifier = Modifier.padding(14.dp, 20.dp, 10.dp, 20.dp),
                    colorFilter = ColorFilter.tint(accentColor)
                )
            } else {
                // A non-empty text is a remote icon URL
                AsyncImage(
                    model = text,
                    contentDescription = "",
                    modifier = Modifier.padding(14.dp, 20.dp, 10.dp, 20.dp).size(20.dp),
                    colorFilter = ColorFilter.tint(accentColor)
                )
            }
            // This state shadows the text parameter. It starts with the untranslated label, so the
            // row is never blank while waiting, and translate replaces it on each recomposition.
            val text = remember { mutableStateOf(label) }
            AppUtils.translate(label) { text.value = it }
            Text(
                text = text.value,
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily
            )
            if (hasArrow) {
                Image(
                    painter = painterResource(R.drawable.ic_more_profile),
                    contentDescription = "",
                    modifier = Modifier.padding(14.dp, 0.dp),
                    colorFilter = ColorFilter.tint(iconTint)
                )
            }
        }
    }

    /**
     * These TitleBarListener callbacks take no action on this screen; only the left button click
     * is handled.
     */
    override fun onTextChanged(query: String) {

    }

    override fun onTitleClick() {

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // Left-button handling is shared with other screens through setTitleBarLeftButton.
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {

    }

    override fun onSearchClick() {

    }

    companion object {
        /**
         * Used as the length a postTitle must exceed to replace the heading.
         */
        private const val INDEX_ZERO = 0
    }

    /**
     * Returns the activity's Application; requireActivity throws IllegalStateException if the
     * fragment is not attached.
     */
    override fun getAppContext(): Application {
        return requireActivity().application
    }

}
