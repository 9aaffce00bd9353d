/*
 * Shows a product review form built in Compose inside a view-binding layout and sends it through
 * ReviewViewModel. onViewCreated first loads default data and store settings from the ApiData
 * singleton, reads the product id from the arguments, sets up the title bar and observes
 * reviewResponse; only then does it set the Compose content that calls renderContent.
 * renderContent fills in the name and email from the stored profile when the user is logged in,
 * and it hides the matching fields. The submit button checks the input, shows the progress bar and
 * calls submitReview. The observer hides the bar on every result; on success it publishes the
 * product id to the activity-scoped DashboardViewModel, shows a toast and removes the fragment.
 */
package dashboard

import android.app.Application
import android.content.Context
import android.graphics.Color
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
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import base.BaseFragment
import base.BaseRepository
import components.RatingBar
import app.repository.coroutines.ReviewsRepository
import databinding.FragmentNewReviewNewBinding
import theme.UiMode
import titlebar.TitleBarListener
import app.cdm.netapp.android.network.ApiService
import api.Resource
import styles.StyleMapper
import work.util.AppFonts
import theme.ThemeColors
import toast.ToastUtils
import app.viewmodel.DashboardViewModel
import viewmodel.ReviewViewModel

/**
 * The generic arguments tie this fragment to ReviewViewModel, its generated binding and a
 * BaseRepository, which createRepository, createBinding and getViewModelClass supply.
 */
class NewReviewFragment : BaseFragment<ReviewViewModel, FragmentNewReviewNewBinding, BaseRepository>()
{
    /**
     * Stays null when the arguments lack "product_id", and is passed unchanged to submitReview.
     */
    private var productId:String?=null
    /**
     * Scoped to the host activity, so other fragments of the same activity see the
     * reviewedProductId set on success.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated before setContent; renderContent reads it while composing, so
     * composition must not start earlier.
     */
    private lateinit var defaultData: DefaultData

//region setup variables------------------------------->
    private var reviewRatingRequired:Boolean=true
    /**
     * Both flags default to true and are overwritten from settings in onViewCreated; while both
     * are true, a rating of 0 blocks submission.
     */
    private var ratingEnabled:Boolean=true
//endregion--------------------------------------------->

    //region color variables-------------------------------------->
    private val backgroundColor= ThemeColors.backgroundColor()
    /**
     * These colour fields are evaluated once, when the fragment is constructed, so this instance
     * keeps the theme that was active at that moment.
     */
    private val labelColor= ThemeColors.forTheme(ThemeColors.labelColorPrimary,ThemeColors.labelColorSecondary)

    /**
     * White text in dark mode, the light text colour otherwise; hintColor follows the same rule.
     */
    private val textColor= if(ThemeColors.themeMode==UiMode.DARK) ThemeColors.white else ThemeColors.lightTextColor
    private val hintColor= if(ThemeColors.themeMode==UiMode.DARK) ThemeColors.darkHintColor else ThemeColors.lightHintColor
    private val selectionColor= ThemeColors.primaryColor

    //endregion---------------------------------------------------->




    @Composable
    fun renderContent(context: NewReviewFragment)
    {
        Column(
            modifier = Modifier
                .padding(16.dp, 30.dp)
                .background(backgroundColor)
        ) {
            // rating and the three strings are remembered across recompositions; a rating of 0
            // means no star has been chosen.
            var rating by remember { mutableStateOf(0) }

            var strName by remember { mutableStateOf("") }
            var strEmail by remember { mutableStateOf("") }
            var strReview by remember { mutableStateOf("") }
            // Plain locals, not remembered state, so they are worked out again from the stored
            // profile on every recomposition of this Column.
            var nameAvailable = false
            var emailAvailable = false
            val c= requireContext()
            // Login state comes from the app's private shared preferences; without the flag both
            // fields stay visible and start empty.
            val sp= c.getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE)
            if (sp.getBoolean("isLoggedIn", false)){
                // Creates the ApiData singleton lazily; onViewCreated makes the same check before
                // using it.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val c= requireContext()
                val userData= ApiData.instance!!.getUserProfile(c)
                if (userData!=null) {
                    val displayName = userData.name
                    val firstName = userData.first_name

                    // A name counts as available when either name or first_name is non-empty.
                    if (displayName.isNullOrEmpty() && firstName.isNullOrEmpty())
                    {
                        nameAvailable = false
                    }
                    else
                    {
                        nameAvailable = true
                        // Prefers name; otherwise it joins first and last name with a space, so
                        // first_name "First" and last_name "Last" give "First Last". This write
                        // runs on each recomposition and resets strName to the profile value.
                        strName= if(userData.name.isNullOrEmpty()) userData.first_name+" "+userData.last_name else userData.name
                    }
                    // The email must be non-null here, because isEmpty is called on it directly.
                    if (userData.email.isEmpty()) {
                        emailAvailable = false
                    } else {
                        emailAvailable = true
                        strEmail = userData.email
                    }
                }
            }
            Row(
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 30.1.dp)
            ) {
                // onRate stores the chosen star count in rating, which the submit check reads.
                RatingBar().RatingStars(
                    R.drawable.ic_new_review_full_star,
                    R.drawable.ic_new_review_empty_star,
                    size =20.dp,
                    onRate = { it1 ->
                        rating = it1
                    }

                )
            }
            // The name field is shown only when the profile gave no name; otherwise strName
            // already holds the profile value.
            if(!nameAvailable)
            {
                Row(
                    modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp),
                ) {
                    TextField(
                        value = strName,
                        onValueChange = {

                            strName = it
                        },
                        textStyle = TextStyle(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = AppFonts.defaultFamily),
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, labelColor), RoundedCornerShape(5.dp)),
                        label = { Text(text = "Your Name",fontSize = 14.sp, color = labelColor) },
                        placeholder = { Text(text = "Enter your name") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor=ComposeColor.Transparent,
                            cursorColor = selectionColor,
                            focusedIndicatorColor = ComposeColor.Transparent,
                            unfocusedIndicatorColor = ComposeColor.Transparent,
                            focusedLabelColor = hintColor,
                            ),
                    )
                }
            }

            // The same rule applies to email: the field appears only when the profile email is
            // empty or the user is not logged in.
            if(!emailAvailable)
            {
                Row(
                    modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp),
                ) {
                    TextField(
                        value = strEmail,
                        onValueChange = {

                            strEmail = it
                        },
                        textStyle = TextStyle(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = AppFonts.defaultFamily),
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, labelColor), RoundedCornerShape(5.dp)),
                        label = { Text(text = "Your Email",fontSize = 14.sp, color = labelColor) },
                        placeholder = { Text(text = "Enter your email") },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor=ComposeColor.Transparent,
                            cursorColor = selectionColor,
                            focusedIndicatorColor = ComposeColor.Transparent,
                            unfocusedIndicatorColor = ComposeColor.Transparent,
                            focusedLabelColor = hintColor,
                            ),
                    )
                }
            }

            Row {
                // The comment field is always shown; singleLine is not set, so it wraps lines
                // within its fixed 140dp height.
                TextField(
                    value = strReview,
                    onValueChange = {

                        strReview = it
                    },
                    textStyle = TextStyle(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = AppFonts.defaultFamily),
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, labelColor), RoundedCornerShape(5.dp))
                        .height(140.dp),
                    placeholder = { Text(text = "Your Comment", color = hintColor) },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor=ComposeColor.Transparent,
                        cursorColor = selectionColor,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = hintColor,
                        ),
                )
            }

            // The submit label colour comes from the first entry of the default text style
            // colours, when that list exists.
            val textColors = StyleMapper.defaultTextStyle().colors
            val submitTextStyle = TextStyle(color = ThemeColors.colorOf(textColors?.get(0)), fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = AppFonts.defaultFamily)

            // The button fill uses the button_color_object style, the button_color hex string or
            // both, combined by ThemeColors.buttonBrush; Color.parseColor throws on a string it
            // cannot parse.
            val buttonStyle = defaultData.theme?.base_style?.button_color_object?.app_data?.let { StyleMapper.toColorStyle(it) }
            val strSubmitButtonColor = defaultData.theme?.base_style?.button_color?.let { ComposeColor(Color.parseColor(it)) }
            val buttonBrush = ThemeColors.buttonBrush(buttonStyle, strSubmitButtonColor)

            Box(
                modifier = Modifier
                    .padding(0.dp,20.dp)
                    .fillMaxWidth()
                    .background(buttonBrush, RoundedCornerShape(6.dp))
                    .border(1.dp, ComposeColor.Black, RoundedCornerShape(6.dp))
                    .clickable {
                        // When ratings are enabled and required, a tap with no star chosen returns
                        // without any message.
                        if (ratingEnabled && reviewRatingRequired && rating == 0) {
                            return@clickable
                        }
                        // Name and email are required only when their fields are shown; the
                        // comment is always required. The check is isEmpty, so text made only of
                        // spaces passes.
                        if ((!nameAvailable && strName.isEmpty()) || (!emailAvailable && strEmail.isEmpty()) || strReview.isEmpty()) {
                            return@clickable
                        }
                        // The spinner is shown before the request, and every branch of the
                        // reviewResponse observer hides it again; while it shows, a tap sends nothing.
                        if (binding.progressBar.visibility == View.VISIBLE) return@clickable
                        binding.progressBar.visibility = View.VISIBLE
                        (viewModel as ReviewViewModel).submitReview(productId, rating, strName, strEmail, strReview)
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                // The label text comes from a string resource, while the field labels above are
                // hard-coded.
                Text(
                    text = getString(R.string.submit_rev),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    fontSize = 16.sp,
                    style = submitTextStyle
                )
            }
        }
    }

//region override functions-------------------------------->
override fun getAppContext(): Application {
    // The base class gets the Application object from the hosting activity.
    return requireActivity().application
}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewReviewNewBinding {
        // attachToParent is false because the fragment machinery adds the returned view to the
        // container itself.
        return FragmentNewReviewNewBinding.inflate(inflater, container, false)
    }
    

    override fun createRepository(): BaseRepository {
        // The API service is built from the serviceLocator value and wrapped in a
        // ReviewsRepository.
        val apiService = ServiceLocator.create(serviceLocator)
        return ReviewsRepository(apiService)
    }
    /**
     * The `viewModel as ReviewViewModel` casts in this class depend on the base class creating
     * this type.
     */
    override fun getViewModelClass(): Class<ReviewViewModel> {
        return ReviewViewModel::class.java
    }

    /**
     * When the network is back, the form is shown again in place of the no-internet image;
     * onNetworkLost does the reverse.
     */
    override fun onNetworkAvailable() {
        binding.ivNoInternet.visibility= View.GONE
        binding.composeView.visibility=View.VISIBLE

    }

    override fun onNetworkLost() {
        binding.ivNoInternet.visibility= View.VISIBLE
        binding.composeView.visibility=View.GONE


    }
//endregion----------------------------------------------->

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // defaultData must be loaded here, before setContent, because renderContent reads its
        // theme for the button.
        val c = requireContext()
        //default data
        defaultData = ApiData.instance!!.getDefaultData(c)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // Any exception while reading the argument is printed and ignored, which leaves
            // productId null.
            try {
                if (bundle.containsKey("product_id")) {
                    productId = bundle.getString("product_id")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
//---------------------------------->
        //region Initializing Title Bar----------------------->
        binding. apply {
            //amsTitleBar
            amsTitleBar.apply {
                // The back button delegates to setTitleBarLeftButton with this fragment; the other
                // listener callbacks do nothing.
                setLeftButton(AMSTitleBar.LeftButton.BACK)
                val title=resources.getString(R.string.writereview)
                setTitleBarHeading(title)
                setTitleBarListener(object: TitleBarListener {

                    override fun onLeftButtonClick(left: AMSTitleBar.LeftButton) {

                        setTitleBarLeftButton(left, this@NewReviewFragment)

                    }


                    override fun onTextChanged(textValue: String) {

                    }

                    override fun onSearchClick() {

                    }

                    override fun onTitleClick() {
                    }

                    override fun onRightButtonClick(right: AMSTitleBar.RightButton) {

                    }
                })
            }
        }
        //endregion---------------------------------->
        if (ApiData.instance == null)
        {
            ApiData.instance = ApiData()
        }
        val s= requireContext()
        // Without settings data both flags keep their default of true.
        val settingsData = ApiData.instance!!.getSettingsData(s)
        if (settingsData != null)
        {
            for (setting in settingsData) {
                if (setting.id == "woocommerce_enable_review_rating") {
                    // ratingEnabled is true only when the value is the String "yes"; any other
                    // value or type turns it off. reviewRatingRequired uses the same equality,
                    // which a non-String value never meets.
                    ratingEnabled = setting.value is String && setting.value == "yes"
                } else  if (setting.id == "woocommerce_review_rating_required") {
                    reviewRatingRequired = setting.value == "yes"
                }
            }

        }


        // The root layout uses the same background colour as the Compose Column.
        binding.rootLayout.setBackgroundColor(backgroundColor.toArgb())


        //region setup view model-------------------------------------->  
        (viewModel as ReviewViewModel).reviewResponse.observe(viewLifecycleOwner) {
            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; every
            // branch hides the progress bar and so re-enables the submit button.
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // Publishes the id from the server response, not the local productId, to the
                    // shared DashboardViewModel.
                    dashboardViewModel.reviewedProductId.value = it.data.product_id
                    // The cast to HomeActivity throws ClassCastException if another activity hosts
                    // this fragment.
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.review_submit),
                        Toast.LENGTH_SHORT
                    ).show()
                    (requireActivity() as HomeActivity).removeFragment(
                        this@NewReviewFragment
                    )
                }
                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    // message is nullable and toString is called on it, so a missing error body
                    // shows the text "null".
                    ToastUtils.error(requireContext(), it.errorBody?.message.toString())
                        .show()

                }
                else -> {
                    // Any other Resource state hides the spinner too, so a tap after it is not
                    // blocked.
                    binding.progressBar.visibility = View.GONE

                }


                //endregion------------------------------------------------->

            }
        }
        // setContent runs last, after defaultData, the settings flags and the observer are in
        // place, because renderContent depends on all three.
        binding.composeView.setContent (
            content = {
                renderContent(
                    this@NewReviewFragment)
            })

//------------------->

    }
}
