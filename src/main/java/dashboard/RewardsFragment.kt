/*
 * Shows the screen where a user redeems reward points: it loads the store's points settings and
 * the user's balance, renders a Compose redeem view, checks the points the user types and asks the
 * server for the discount those points give. onViewCreated requests the settings. When they
 * arrive, it works out minimumPoints and the display texts from the points ratio and the cart
 * discount limits, then fills binding.customRewardsButton. The view calls back into
 * onPointsEntered, which uses isRedeeming as a guard, checks the entry against availablePoints and
 * minimumPoints, and passes valid input to redeemPoints. A successful answer goes as text to the
 * activity-scoped CartSummaryViewModel, and the screen then closes through the back-press callback
 * registered in onCreate. The companion's conversions read a ratio "a:b" as a points for every b
 * of amount.
 */
package dashboard

import api.ServiceLocator
import base.BaseFragment
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import app.binding.RewardsBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.cdm.netapp.android.network.models.rewards.LineItemsRewards
import app.cdm.netapp.android.network.models.rewards.RewardDiscountModel
import app.cdm.netapp.android.network.models.rewards.RewardPointsDetails
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.RewardsViewModel
import app.repository.coroutines.RewardsRepository
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import java.util.Locale
import api.Resource
import config.AppConfig
import theme.ThemeColors
import titlebar.TitleBarListener
import androidx.compose.ui.graphics.toArgb
import toast.ToastUtils
import utils.AppUtils

/**
 * Acts as the listener for both the title bar and the redeem view, so the view's callbacks
 * (onPointsEntered, getAmountForPoints, onTextChanged) land here and read the fields filled when
 * the settings load.
 */
public class RewardsFragment : BaseFragment<RewardsViewModel, RewardsBinding, RewardsRepository>(), TitleBarListener ,
    RedeemRewardsListener{

    /**
     * Null until the settings request succeeds; until then getAmountForPoints returns "" and the
     * maximum-points message falls back to availablePoints.
     */
    var rewardsData: RewardsData? = null
    /**
     * Set in onPointsEntered before the entry is checked. showMessage clears it, and so does the
     * discount observer once an answer arrives, so a valid submission blocks any further
     * submission until the server replies.
     */
    private var isRedeeming = false
    private var userId:Int=0
    /**
     * A fresh instance whose appliedPoints is subtracted from the balance once hasAppliedDiscount
     * is true.
     */
    private val pointsDetails=RewardPointsDetails()
    /**
     * Scoped to the activity, so the cart summary screen reads the same redeemedDiscount that
     * redeemPoints writes.
     */
    private val cartSummaryViewModel: CartSummaryViewModel by activityViewModels()


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RewardsBinding {
        return RewardsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): RewardsRepository {
        return RewardsRepository(ServiceLocator.create(serviceLocator))
    }

    override fun getViewModelClass(): Class<RewardsViewModel> {
        return RewardsViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses leave through the home activity when it hosts this screen
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // requireActivity throws IllegalStateException once the fragment is detached; the
                // catch keeps a late back press from crashing.
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@RewardsFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before each static ApiData read, the shared instance is created if it is null.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val data = ApiData.getDefaultData(requireContext())

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val userProfile = ApiData.getUserProfile(requireContext())
        // Requires a stored user profile; without one the !! throws and the screen fails to open.
        userId=userProfile?.id!!

        val minPointsToRedeem = resources.getString(R.string.minimum_pointsto_redeem)

        binding.titleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)
        AppUtils.translate("Redeem Rewards") {
            binding.titleBar.setTitleBarHeading(it)
        }

        binding.root.setBackgroundColor(ThemeColors.primaryColor.toArgb())

        // The title shows the balance with a "pts" suffix, for example 1200 becomes "1200pts"; an
        // empty or "0" balance shows "0pts".
        pointsBalanceText = userProfile!!.ams_rewards_points_balance.toString()
        if (pointsBalanceText.isNotEmpty() && pointsBalanceText != "0") {
            binding.titleBar.setOtherText("${pointsBalanceText}pts")
        } else {
            binding.titleBar.setOtherText("0pts")
        }
        binding.customRewardsButton.setListener(this)
        binding.titleBar.setTitleBarListener(this)

        // The settings endpoint must be present in the default data, or the !! throws before any
        // request is made.
        val rewardApi = data.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
        viewModel.getRewardsData(rewardApi)

        // Stays visible until the first rewardsData delivery, whichever branch it takes.
        binding.progressBar.visibility = View.VISIBLE

        viewModel.rewardsData.observe(viewLifecycleOwner) { resourceResponse ->
            binding.progressBar.visibility = View.GONE

            when (resourceResponse) {
                is Resource.Success -> {
                    rewardsData = resourceResponse.data

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val userprofile= ApiData.getUserProfile(requireContext())!!

                    // The fresh profile balance replaces the field, so each delivery recomputes
                    // availablePoints from scratch.
                    availablePoints = userprofile.ams_rewards_points_balance

                    // After a successful redemption, the points already applied are taken off, so
                    // the upper bound in onPointsEntered reflects what remains.
                    if(hasAppliedDiscount){
                        availablePoints -=  pointsDetails.appliedPoints
                    }
                    userId=userprofile.id
                    // A zero balance only shows a toast; the rest of the delivery still runs, so
                    // the redeem view is rendered anyway.
                    if (availablePoints != 0) {
                        // The limit checks below run only when the settings do not say "yes" to
                        // partial redemption.
                        if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {
                            val minDiscount = getPointsLimit(rewardsData, 3)
                            val minPoints = getPointsLimit(rewardsData, 1)
                            val maxPoints = getPointsLimit(rewardsData, 2)
                            // A balance below the points for the minimum cart discount (index 1)
                            // shows a message instead.
                            if (availablePoints >= minPoints) {
                                try {
                                    if (ApiData.instance == null) {
                                        ApiData.instance = ApiData()
                                    }
                                    // The quantity sum and the total feed the nested conditions
                                    // below; the total counts only published products, as
                                    // calculateCartTotal shows.
                                    val cartProducts = ApiData.getCartProducts(requireContext())
                                    var quantity = 0
                                    for (data in cartProducts) {
                                        quantity += data.quantity.toInt()
                                    }
                                    val cartTotal = calculateCartTotal(cartProducts)
                                    val cartTotalInPoints =
                                        amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio, cartTotal.toDouble())
                                    if (minDiscount > 0) {
                                        if (maxPoints > 0) {
                                            if (availablePoints >= maxPoints) {
                                                if (cartTotal.toInt() < maxPoints) {
                                                    if (quantity * minDiscount >= cartTotal.toInt()) {
                                                        amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio, cartTotal.toDouble())
                                                    }
                                                }
                                            } else {
                                                if (cartTotal.toInt() < availablePoints) {
                                                    if (quantity * minDiscount >= cartTotal.toInt()) {
                                                        amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio, cartTotal.toDouble())
                                                    }
                                                }
                                            }
                                        } else {
                                            if (cartTotal.toInt() < availablePoints) {
                                                if (quantity * minDiscount >= cartTotal.toInt()) {
                                                    amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio,cartTotal.toDouble())
                                                }
                                            }
                                        }
                                    } else {
                                        if (maxPoints > 0) {
                                            if (availablePoints >= maxPoints) {
                                                if (cartTotal.toInt() < maxPoints) {
                                                   amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio,cartTotal.toDouble())
                                                }
                                            } else {
                                                if (cartTotal.toInt() < availablePoints) {
                                                    amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio, cartTotal.toDouble())
                                                }
                                            }
                                        } else {
                                            if (cartTotal.toInt() < availablePoints) {
                                                amountToPoints(rewardsData?.wc_points_rewards_redeem_points_ratio,cartTotal.toDouble())
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A parse failure in a product price or quantity is logged,
                                    // and rendering continues.
                                    e.printStackTrace()
                                }
                            } else {
                                showMessage("No reward points")
                            }
                        }
                    } else {
                        AppUtils.translate("No Rewards Points",ErrorToastShower(this))
                    }
                    // Sets minimumPoints from the minimum cart discount: rounded to two decimals,
                    // then turned into points without rounding. With ratio "100:1" and minimum
                    // "5", if roundValue keeps 100 and 1, discountText is "500.0" and
                    // minimumPoints is 500.0.
                    val minDiscountValue = rewardsData?.wc_points_rewards_cart_min_discount
                    if (!minDiscountValue.isNullOrEmpty()) {
                        val minValue = minDiscountValue.toFloat()
                        val roundedMinValue =
                            String.format(Locale.ENGLISH, "%.2f", minValue).toFloat()
                        discountText = amountToPointsText(
                            rewardsData?.wc_points_rewards_redeem_points_ratio,
                            roundedMinValue.toDouble()
                        )
                        // An empty conversion (null ratio) makes the minimum 1 point.
                        minimumPoints = if (discountText.isNotEmpty()) discountText.toDouble() else 1.0

                    }else{
                        // With no minimum discount configured, any entry of at least 1 point
                        // passes the minimum check.
                        discountText = "1"
                        minimumPoints = 1.0
                    }

                    val minPointsToRedeem = getString(R.string.minimum_pointsto_redeem)

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                   val apiData = ApiData.getDefaultData(requireContext())
                    val themeData = apiData.theme
                    // Both button colours come from the theme; the !! lines below require the
                    // theme to define them.
                    val buttonBackgroundColor = themeData?.base_style?.button_color_object?.let {
                        AppConfig.toSectionBackground(it.app_data)
                    }
                    val buttonTextColor = themeData?.base_style?.button_text_color_object?.let {
                        AppConfig.toSectionBackground(it.app_data).colors?.firstOrNull()
                    }

                    val section= AppConfig.defaultSection("#a1a1a1","1")

                    // Extract color values
                    val placeholderColor = section.colors!![0]
                    val hintColor = AppConfig.defaultSection("#a1a1a1","1").colors!![0]
                    // Drops the fractional part of the text produced above, so "500.0" is shown as
                    // "500"; a text without a dot stays whole.
                    val maxDiscountText = discountText.substringBeforeLast(".")

                    // Fetch string resources and other values
                    val minPointsToRedeemText = resources.getString(R.string.minimum_pointsto_redeem)
                    // The stored symbol may hold HTML entities, so it is decoded to plain text; a
                    // missing symbol becomes "".
                    val currencySymbol = Html.fromHtml(apiData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                    val availablePointsText = pointsBalanceText
                    val maximumPointsError = getString(R.string.maximum_points_error)
                    // Pre-fills the view with the points of the last successful redemption, which
                    // redeemPoints stores in RewardsSession.
                    val pointsEnteredText = RewardsSession.lastInputPoints

                    // Pass all values to the redeem rewards view and render it
                    binding.customRewardsButton.apply {
                        this.placeholderTextColor = hintColor
                        this.textColor = hintColor
                        this.buttonBackgroundColor = buttonBackgroundColor!!
                        this.buttonTextColor = buttonTextColor!!
                        // Any font name held by the view is cleared before rendering.
                        if (this.font.isNotEmpty()) {
                            this.font = ""
                        }
                        this.discountText = maxDiscountText
                        this.minPointsText = minPointsToRedeemText
                        this.currencySymbol = currencySymbol
                        this.messageText = ""
                        this.amountText = maximumPointsError
                        this.availablePointsText = availablePointsText
                        this.pointsEnteredText = pointsEnteredText
                        // Rendering happens here, after every property is set, so the content
                        // reads the values assigned above.
                        composeView?.setContent {
                            RedeemRewardsContent(this)
                        }
                    }

                }

                else -> {
                    // Every non-success response gets the same translated "please try" toast and a
                    // log line.
                    val errorMessage=getString(R.string.plsTry)
                    AppUtils.translate(errorMessage,ErrorToastShower(this))
                    Log.e(RewardsFragment::class.java.name, "Error in rewards API")
                }
            }
        }

    }

    /**
     * Set from the first entry of a successful effective-discount answer and passed on as text to
     * the cart summary.
     */
    var discountValue=0.0
    /**
     * Stays 0.0 until the settings load, so before then any positive entry passes the minimum
     * check.
     */
    var minimumPoints: Double = 0.0

    var discountText = ""

    /**
     * values to display in compose view binding
     */
    private var availablePoints = 0
    var pointsBalanceText = ""

    override fun onCartUpdated() {

    }

    /**
     * Builds one line item per cart product and requests the effective discount for the entered
     * points. The reply is handled by a single observer, which updates the cart summary and closes
     * the screen on success.
     */
    private fun redeemPoints(pointsEntered: String) {

        // send the entered points together with the cart products
        val cartItems = ApiData.getCartProducts(requireContext())

        val sendPointsWithCartProducts = ArrayList<LineItemsRewards>()

        for (data in cartItems) {
            val rewards = LineItemsRewards()
            // A product id of 0 marks a variation line, so its variationId is sent as the product
            // id.
            if (data.id == 0) {
                rewards.product_id = data.variationId.toString()
            } else {
                rewards.product_id = data.id.toString()
            }
            rewards.quantity = data.quantity.toInt()
            sendPointsWithCartProducts.add(rewards)
        }

        val redeemPointsModel = EffectiveRewardsDiscountModel(
            userId.toString(),
            pointsEntered,
            sendPointsWithCartProducts
        )
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val apiUrl = ApiData.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl
        // Captured before the request, because a newly added LiveData observer receives the
        // current value at once; the identity check below skips that earlier value.
        val earlierAnswer = viewModel.rewardDiscounts.value
        // The endpoint must be present in the default data, or the !! throws while isRedeeming
        // stays true.
        viewModel.getEffectiveDiscount(apiUrl!!, redeemPointsModel)


        // One observer, for this attempt's answer: an earlier attempt's observer and answer are not this one's
        viewModel.rewardDiscounts.removeObservers(viewLifecycleOwner)
        viewModel.rewardDiscounts.observe(viewLifecycleOwner) {
            if (it === earlierAnswer) return@observe

            binding.progressBar.visibility = View.GONE
            // The attempt is over, so the user can redeem again
            isRedeeming = false

            when (it) {


                is Resource.Success<List<RewardDiscountModel>> -> {

                    // Assumes the success list has at least one element; an empty list throws
                    // here.
                    discountValue=it.data[0].effective_discount_value
                    // Makes the next settings delivery subtract pointsDetails.appliedPoints from
                    // the balance.
                    hasAppliedDiscount=true
                    // The redeemed points themselves: the answer may come before onPointsEntered keeps its entry
                    RewardsSession.lastInputPoints = pointsEntered

                    // hand the discount amount to the cart summary
                    cartSummaryViewModel.redeemedDiscount.value = "${discountValue}"
                    // Closes the screen through the registered back-press callback after the
                    // discount has been handed over.
                    activity?.onBackPressedDispatcher?.onBackPressed()


                }

                is Resource.Error -> {

                    // Shows the server's error message when there is one, otherwise the generic
                    // retry text.
                    AppUtils.translate(it.errorBody?.message ?: resources.getString(R.string.plsTry),ErrorToastShower(this))
                }

                else -> {
                    AppUtils.translate(getString(R.string.plsTry),ErrorToastShower(this))
                }

            }
        }


    }


    /**
     * Holds the last submitted entry; the parameter of onPointsEntered shadows it, hence the this.
     * prefix there.
     */
    private var pointsEntered: String = ""

    /**
     * Converts typed points to a currency text for the view, for example 250 points at ratio
     * "100:1" gives 2.5 before roundValue. Empty input, a non-numeric entry, an empty ratio or one
     * without a colon all end in "".
     */
    override fun getAmountForPoints(points: String): String {
        if (points.isNotEmpty()) {
            try {
                return pointsToAmount(points.toInt(), rewardsData?.wc_points_rewards_redeem_points_ratio)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Hides the keyboard, then checks the entry in order: digits only, not above availablePoints,
     * not "0", not below minimumPoints. Only an entry that passes every check reaches
     * redeemPoints.
     */
    override fun onPointsEntered(pointsEntered: String) {

        // getView is null once the view is destroyed, so the keyboard is only hidden while a view
        // exists.
        getView()?.let {
            val activity: Context? = getActivity()
            if (activity != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
            }
        }


        // The rest of this method only runs when checkNetwork returns true.
        if (checkNetwork(requireContext(), this)) {
            // While an attempt runs (isRedeeming), later submissions return here without validating
            // or sending anything.
            if (isRedeeming) {
                return
            }
            isRedeeming = true
            // TextUtils.isDigitsOnly returns true for an empty string, so an empty entry falls
            // through to the "enter your reward points" message below.
            if (!TextUtils.isDigitsOnly(pointsEntered)) {
                showMessage("Please enter digits")
            } else {

                if (pointsEntered.isNotEmpty()) {
                    try {
                        // Above the available points, the message quotes the points for the
                        // maximum cart discount when it is configured, otherwise the balance
                        // itself.
                        if (pointsEntered.toInt() > availablePoints) {
                            var points: String = ""
                            val maxDiscount = rewardsData?.wc_points_rewards_cart_max_discount
                            points = if (maxDiscount != null) {

                                // The maximum discount is rounded to two decimals before
                                // conversion, so the quoted points may carry a fraction, such as
                                // "500.0".
                                val discount =
                                    String.format(Locale.ENGLISH, "%.2f", maxDiscount.toFloat()).toFloat()
                                val point = amountToPointsText(
                                    rewardsData?.wc_points_rewards_redeem_points_ratio,
                                    discount.toDouble()
                                )
                                "${resources.getString(R.string.cantEnter)} ${point}"
                            } else {
                                "${resources.getString(R.string.cantEnter)} $availablePoints"
                            }

                            showMessage(
                               points
                            )
                        } else if (pointsEntered == "0") {
                            showMessage("Please enter your reward points")
                        } else if (pointsEntered.toDouble() < minimumPoints) {
                            showMessage("You haven't met the minimum points to redeem")
                        } else {

                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            redeemPoints(pointsEntered)
                        }
                    } catch (e: NumberFormatException) {
                        // Digit strings beyond Int range, such as "99999999999", fail toInt and
                        // end here.
                        showMessage("Please enter a smaller number")
                    }
                } else {
                    showMessage("Please enter your reward points")
                }
            }
            // The last entry, stored even when validation fails.
            this.pointsEntered = pointsEntered
        }
    }

    override fun onTextChanged(
        textValue: String
    ) {

    }
    /**
     * Stays true for the life of this fragment instance once a redemption succeeds, so later
     * settings deliveries keep subtracting the applied points.
     */
    private var hasAppliedDiscount: Boolean = false

    override fun onLeftButtonClick(source: AMSTitleBar.LeftButton) {

        // Routes through the dispatcher, so the callback from onCreate decides how the screen is
        // removed.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onTitleClick() {

    }


    override fun onRightButtonClick(source: AMSTitleBar.RightButton) {

    }


    override fun getAppContext(): Application {
        return requireActivity().application
    }



    /**
     * Every checking failure and info message passes through here, which also ends the current
     * attempt; the text is translated before the error toast is shown.
     */
    private fun showMessage(message: String) {
        binding.progressBar.visibility = View.GONE
        // A message ends the attempt, so the user can correct the entry and redeem again.
        isRedeeming = false

        AppUtils.translate(message){
            ToastUtils.error(requireContext(),it).show()
        }

    }
    companion object{

        /**
         * Rounds to the nearest whole point by adding 0.5 before truncating. With ratio "100:1"
         * and amount 2.504, if roundValue keeps 100 and 1, 250.4 + 0.5 = 250.9 gives 250. A null
         * or empty ratio gives 0, and a ratio without a colon throws on parts[1].
         */
        fun amountToPoints(str: String?, amount: Double): Int {
            var points = 0
            if (!str.isNullOrEmpty()) {
                val parts = str.split(":")
                val numerator: Float = roundValue(parts[0].toFloat())
                val denominator: Float = roundValue(parts[1].toFloat())
                points = (((amount / denominator) * numerator) + 0.5).toInt()

            }
            return points
        }

        /**
         * Index 1 reads the minimum cart discount, 2 and 3 the maximum cart discount.
         */
        fun getPointsLimit(
            rewardsData: RewardsData?,
            index: Int
        ): Int {
            var points = 0
            if (rewardsData != null) {
                when (index) {
                    0 -> throw NullPointerException()
                    1 -> if (!rewardsData.wc_points_rewards_cart_min_discount.isNullOrEmpty()) {
                        var discount = rewardsData.wc_points_rewards_cart_min_discount!!.toFloat()
                        // Rounds the stored discount to two decimals before conversion, for
                        // example "4.996" becomes 5.0.
                        discount = String.format(Locale.ENGLISH,"%.2f",discount).toFloat()
                        points = amountToPoints(
                            rewardsData.wc_points_rewards_redeem_points_ratio,
                            discount.toDouble()
                        )
                    }
                    2, 3 -> if (!rewardsData.wc_points_rewards_cart_max_discount.isNullOrEmpty()) {

                        var discount = rewardsData.wc_points_rewards_cart_max_discount!!.toFloat()

                        discount = String.format(Locale.ENGLISH, "%.2f", discount).toFloat()

                        points = amountToPoints(
                            rewardsData.wc_points_rewards_redeem_points_ratio,
                            discount.toDouble()
                        )
                    }
                    else -> throw NoWhenBranchMatchedException()

                }
            }
            return points
        }

        /**
         * Inverse of amountToPoints, without the half-point rounding: 250 points at "100:1" give
         * 250 / 100 × 1 = 2.5, then roundValue. Only null returns ""; an empty ratio throws on
         * toFloat.
         */
        fun pointsToAmount(points: Int, str: String?): String {
            return if (str != null) {
                val parts = str.split(":")
                val numerator: Float = roundValue(parts[0].toFloat())
                val denominator: Float = roundValue(parts[1].toFloat())
                roundValue((points / numerator) * denominator).toString()
            } else ""
        }


        fun amountToPointsText(str: String?, amount: Double): String {
            return if (str != null) {
                val parts = str.split(":")
                val numerator: Float = roundValue(parts[0].toFloat())
                val denominator: Float = roundValue(parts[1].toFloat())
                ((amount / denominator) * numerator).toString()
            } else ""
        }

        /**
         * Sums quantity times unit price for products whose status is "publish" and whose on_sale
         * flag is set; any other product adds nothing. A sale product uses sale_price when it is
         * non-empty, otherwise price. Each price is rounded to two decimals, so quantity 2 at
         * "9.999" adds 2 × 10.00 = 20.
         */
        fun calculateCartTotal(cartProducts: ArrayList<CartProductItem>): Float {
            var total = 0f

            for (data in cartProducts) {
                // for publish product price
                if (data.originalProduct?.status == "publish") {
                    val onSale = data.originalProduct?.on_sale
                    if (onSale != null) {
                        // when product is on sale
                        if (onSale) {
                            val regularPrice = data.originalProduct?.price?.toFloat()
                            if (!data.originalProduct?.sale_price.isNullOrEmpty()) {

                                var price = data.originalProduct?.sale_price!!.toFloat()
                                price = String.format(Locale.ENGLISH, "%.2f", price).toFloat()
                                total += data.quantity.toFloat() * price
                            }
                            //when sale price is not available
                            else {

                                // Here price must be present, or the !! throws; onViewCreated
                                // catches that as a generic exception.
                                var price = regularPrice!!
                                price = String.format(Locale.ENGLISH, "%.2f", price).toFloat()
                                total += data.quantity.toFloat() * price
                            }
                        } else {
                            var price = data.originalProduct?.price!!.toFloat()
                            price = String.format(Locale.ENGLISH, "%.2f", price).toFloat()
                            total += data.quantity.toFloat() * price
                        }
                    }
                }
            }
            return total
        }


    }

}
