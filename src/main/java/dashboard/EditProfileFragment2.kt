/*
 * Shows a profile edit form built in Compose inside a view-binding layout, and swaps in a
 * no-internet panel when the network is down. onViewCreated loads default and login data from the
 * ApiData singleton, sets up the title bar, chooses between the form and the offline panel, and
 * observes the view model's editResult. The form seeds the first and last name from fragment
 * arguments and checks that neither is blank. It then shows the progress bar and calls editProfile
 * with the names and a token header. The editResult observer hides the progress bar. On success it
 * saves the returned profile as JSON, tells the shared wishlist view model to refresh, and removes
 * the fragment from HomeActivity; on error it toasts the message.
 */
package dashboard

import android.app.Application
import android.graphics.Color as AndroidColor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import api.ServiceLocator
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.cdm.netapp.android.R
import base.BaseFragment
import base.BaseRepository
import app.binding.EditProfileBinding
import api.Resource
import app.repository.coroutines.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.WishlistViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import theme.UiMode
import titlebar.TitleBarListener
import utils.AppUtils
import config.AppConfig
import utils.NetworkUtils
import work.util.AppFonts
import theme.ThemeColors

/**
 * Registers itself as the title bar's listener in onViewCreated, so the title bar callbacks below
 * receive its events.
 */
class EditProfileFragment2 : BaseFragment<ProfileViewModel, EditProfileBinding, BaseRepository>(), TitleBarListener {
    /**
     * Scoped to the activity rather than the fragment, so the refreshProfile value posted after a
     * successful save reaches other observers of the same activity-level view model.
     */
    private val wishlistViewModel: WishlistViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated before setContent composes the form, which reads the theme's
     * button styling and the profile API URL from it.
     */
    lateinit var defaultData: DefaultData
    /**
     * Its token_type and access_token are joined with one space to form the auth value sent by the
     * save click; for example, type Bearer and token abc give "Bearer abc".
     */
    var loginData: LoginData? = null

    /**
     * These colours are read once when the fragment is constructed, so they reflect the theme mode
     * at that moment.
     */
    private val backgroundColor = ThemeColors.backgroundColor()
    /**
     * In dark mode this gives dark grey and otherwise light grey; it is drawn as the 1dp border
     * around each field and around the save button.
     */
    private val borderColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkGrey else ThemeColors.lightGrey
    private val fieldTextColor = ThemeColors.forTheme(ThemeColors.primaryColor, ThemeColors.secondaryColor)
    private val placeholderColor = ThemeColors.forTheme(ThemeColors.darkGrey, ThemeColors.lightGrey)
    /**
     * Text colour of the email field, which is disabled and cannot be edited.
     */
    private val emailTextColor = ThemeColors.forTheme(ThemeColors.darkGrey, ThemeColors.paleGrey)

    /**
     * Declared var because ProfileContent rebuilds it on every composition, using the theme's
     * button colour object when one exists.
     */
    private var buttonGradient = ThemeColors.gradient(ThemeColors.primaryColor, ThemeColors.secondaryColor, null)
    private val errorTextColor = ThemeColors.red
    private val cursorColor = ThemeColors.forTheme(ThemeColors.primaryColor, ThemeColors.accentColor)
    /** Label text colour of the account form's composables (LastNameFieldContent). */
    val textColor = ThemeColors.textPrimary()

    /**
     * Repeats the online branch of onViewCreated: it hides the offline panel and sets the Compose
     * form as the content again.
     */
    override fun onNetworkAvailable() {
        binding.rlNoInternet.visibility = View.GONE
        binding.compose.visibility = View.VISIBLE
        binding.compose.setContent {
            ProfileContent()
        }
    }

    /**
     * Mirrors the offline branch of onViewCreated; the placeholder image comes from
     * ThemeColors.noInternetImage.
     */
    override fun onNetworkLost() {
        binding.imgNoInternet.visibility = View.VISIBLE
        binding.rlNoInternet.visibility = View.VISIBLE
        binding.compose.visibility = View.GONE
        binding.imgNoInternet.setImageResource(ThemeColors.noInternetImage())
    }

    /**
     * Inflates without attaching to the container, leaving the fragment framework to add the
     * returned root view.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EditProfileBinding = EditProfileBinding.inflate(inflater, container, false)

    /**
     * requireActivity throws if the fragment is not attached to an activity, so this is only valid
     * while attached.
     */
    override fun getAppContext(): Application = requireActivity().application

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The singleton is created on first use before each access, so the non-null assertions
        // that follow hold.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.instance!!.getLoginData(requireContext())
        // The heading uses the localized profile string; the back button's click is routed to
        // onLeftButtonClick.
        binding.titleBar.setTitleBarHeading(getString(R.string.profile))
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        // This makes only the initial choice between form and offline panel; later switches come
        // through onNetworkAvailable and onNetworkLost.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.rlNoInternet.visibility = View.GONE
            binding.compose.visibility = View.VISIBLE
            binding.compose.setContent {
                ProfileContent()
            }
        } else {
            binding.imgNoInternet.visibility = View.VISIBLE
            binding.rlNoInternet.visibility = View.VISIBLE
            binding.compose.visibility = View.GONE
            binding.imgNoInternet.setImageResource(ThemeColors.noInternetImage())
        }
        // The observer is bound to the view lifecycle, so it stops once the view is destroyed.
        // Null results are skipped, and any non-null result hides the progress bar, including
        // states that are neither Success nor Error.
        viewModel.editResult.observe(viewLifecycleOwner) { result ->
            result?.also { result ->
                binding.progressBar.visibility = View.GONE
                when (result) {
                    is Resource.Success -> {
                        // AppUtils.translate returns its text through the callback, so the toast
                        // appears when the callback runs.
                        AppUtils.translate("Profile Updated") {
                            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                        }
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        // The saved profile is result.value serialized to JSON by Gson.
                        ApiData.instance!!.saveUserProfile(requireContext(), Gson().toJson(result.value))
                        // postValue can be called from any thread; observers receive true as the
                        // signal to reload the profile.
                        wishlistViewModel.refreshProfile.postValue(true)
                        (requireActivity() as HomeActivity).removeFragment(this)
                    }

                    is Resource.Error -> {
                        // If the error or its message is null, toString produces the text "null",
                        // and that text is what gets translated and shown.
                        AppUtils.translate(result.error?.message.toString()) {
                            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    else -> {}
                }
            }
        }

        // The layout background is painted with the same theme background colour that the Compose
        // column uses.
        binding.background.setBackgroundColor(backgroundColor.toArgb())
    }

    /**
     * The remaining title bar callbacks have no behaviour in this screen.
     */
    override fun onTextChanged(textValue: String) {
    }

    /**
     * Hands the back button to the base fragment's title bar helper.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    override fun onSearchClick() {}

    override fun onTitleClick() {}

    override fun getViewModelClass(): Class<ProfileViewModel> =
        ProfileViewModel::class.java

    /**
     * The repository wraps the service created by ServiceLocator.create from the base class's
     * serviceLocator.
     */
    override fun createRepository(): BaseRepository =
        ProfileRepository(
            ServiceLocator.create(serviceLocator)
        )

    /**
     * The edited names live in remembered Compose state seeded from the argument keys first_name
     * and last_name, and the two show flags control the error lines. All labels start as resource
     * strings and are replaced by their translations when AppUtils.translate calls back.
     */
    @Composable
    private fun ProfileContent() {
        // When there are no arguments, every field starts empty.
        val args = arguments
        var firstName by remember {
            mutableStateOf(args?.getString("first_name") ?: "")
        }
        var lastName by remember {
            mutableStateOf(args?.getString("last_name") ?: "")
        }
        // Email is a plain value, not state, because its field is disabled and its onValueChange
        // discards input.
        val email = args?.getString("email", "") ?: ""
        // These flags are set to true only by the save click's validation and reset to false only
        // when a save passes validation.
        var showFirstName by remember {
            mutableStateOf(false)
        }
        var showLastName by remember {
            mutableStateOf(false)
        }
        Column(modifier = Modifier.background(backgroundColor)) {
            Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)) {
                // This field writes each edit straight into firstName, which the save click later
                // reads.
                TextField(
                    value = firstName,
                    onValueChange = { firstName = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(6.dp)),
                    textStyle = TextStyle(
                        color = fieldTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.primaryFont
                    ),
                    label = { Text(getString(R.string.first_name), color = placeholderColor) },
                    placeholder = { Text(stringResource(R.string.first_name)) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        placeholderColor = placeholderColor
                    )
                )
            }
            // The error line is shown under the first name field in the error colour; its text
            // starts as the resource string and is replaced when the translation arrives.
            if (showFirstName) {
                var firstNameText by remember {
                    mutableStateOf(getString(R.string.first_name))
                }
                AppUtils.translate(getString(R.string.first_name)) { firstNameText = it }
                Text(
                    text = firstNameText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = errorTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.secondaryFont
                )
            }
            // The label state is remembered inside this Row, so its translated value persists
            // across recompositions.
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                var lastNameLabel by remember {
                    mutableStateOf(getString(R.string.lname_name))
                }
                AppUtils.translate(getString(R.string.lname_name)) { lastNameLabel = it }
                TextField(
                    value = lastName,
                    onValueChange = { lastName = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(6.dp)),
                    textStyle = TextStyle(
                        color = fieldTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.primaryFont
                    ),
                    label = { Text(lastNameLabel, color = placeholderColor) },
                    placeholder = { Text(stringResource(R.string.lname_name)) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        placeholderColor = placeholderColor
                    )
                )
            }
            // Works the same way as the first name error line, with the text kept in a
            // MutableState object instead of a delegated var.
            if (showLastName) {
                val lastNameErrorText = remember {
                    mutableStateOf(getString(R.string.last_name))
                }
                AppUtils.translate(lastNameErrorText.value) { lastNameErrorText.value = it }
                Text(
                    text = lastNameErrorText.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    color = errorTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.secondaryFont
                )
            }
            // The field is disabled with transparent indicators, so it shows the email without
            // allowing edits.
            Row(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)) {
                var emailLabel by remember {
                    mutableStateOf(getString(R.string.email))
                }
                AppUtils.translate(getString(R.string.email)) { emailLabel = it }
                TextField(
                    value = email,
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(6.dp)),
                    enabled = false,
                    textStyle = TextStyle(
                        color = emailTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.secondaryFont
                    ),
                    label = { Text(emailLabel, color = placeholderColor) },
                    placeholder = { Text(stringResource(R.string.email)) },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        placeholderColor = placeholderColor
                    )
                )
            }
            // This is null if any link in the theme chain is missing; otherwise
            // AppConfig.toSectionBackground converts the app_data into a section background used
            // for the button gradient.
            val viewButton =
                defaultData.theme?.base_style?.button_color_object?.app_data?.let { AppConfig.toSectionBackground(it) }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one with no leading # or a bad hex value.
            val buttonColor =
                defaultData.theme?.base_style?.button_color?.let { Color(AndroidColor.parseColor(it)) }
            buttonGradient = ThemeColors.gradient(ThemeColors.primaryColor, ThemeColors.secondaryColor, viewButton)
            // Button fill: theme gradient first, then the plain button color, else the default color
            var buttonBrush: Brush =
                SolidColor(ThemeColors.solid(ThemeColors.primaryColor, ThemeColors.secondaryColor, null))
            // If the theme sets both a colour object and a plain button colour, the gradient
            // branch wins and the plain colour is ignored.
            if (viewButton != null) {
                buttonBrush = ThemeColors.buttonBrush(buttonGradient, null)
            } else if (buttonColor != null) {
                buttonBrush =
                    SolidColor(ThemeColors.solid(ThemeColors.primaryColor, ThemeColors.secondaryColor, buttonColor))
            }
            // The theme's button text colour, when it sets one.
            val firstColor = AppConfig.toSectionBackground(defaultData.theme?.base_style?.button_text_color_object?.app_data).colors?.firstOrNull()
            // firstColor is the first colour of the theme's button text object, if there is one,
            // and contentColor receives it together with the accent and primary colours.
            val saveTextStyle = TextStyle(
                color = ThemeColors.contentColor(ThemeColors.accentColor, ThemeColors.primaryColor, firstColor),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.secondaryFont
            )

            // The Box acts as the save button: it paints the chosen brush and the border, handles
            // the click, then clips to the rounded shape.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(buttonBrush, RoundedCornerShape(6.dp))
                    .border(1.dp, borderColor, RoundedCornerShape(6.dp))
                    .clickable {
                        // Blank means empty after trimming, so "  " counts as blank. Only one
                        // error is raised per click: when both names are blank, only the first
                        // name flag is set.
                        if (firstName.trim().isEmpty()) {
                            showFirstName = true
                        } else if (lastName.trim().isEmpty()) {
                            showLastName = true
                        } else {
                            // Both error flags are cleared before the request. The progress bar
                            // shown here is hidden by the editResult observer once a result
                            // arrives.
                            showLastName = false
                            showFirstName = false
                            binding.progressBar.visibility = View.VISIBLE
                            // The URL comes from api_ams_wc_get_user_profile and the !! throws if
                            // it is absent. Only first_name and last_name are sent, so the email
                            // is never part of the request.
                            viewModel.editProfile(defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!, "${loginData?.token_type} ${loginData?.access_token}", hashMapOf("first_name" to firstName, "last_name" to lastName))
                        }
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The save label starts as the resource string and is replaced when its
                // translation arrives.
                var saveText by remember {
                    mutableStateOf(getString(R.string.save))
                }
                AppUtils.translate(getString(R.string.save)) { saveText = it }
                Text(
                    text = saveText,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = saveTextStyle
                )
            }
        }
    }
}
