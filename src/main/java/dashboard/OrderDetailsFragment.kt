/*
 * Shows one order's details by observing the activity-scoped OrderViewModel's orderResponse and,
 * each time it emits, restyling the card views from theme-derived colors and filling them from the
 * CreateOrderResponse. onViewCreated sets up the title bar and then registers the observer, and
 * all view filling happens inside that observer, so nothing order-specific appears until an order
 * has been posted. The price block derives a subtotal from total, shipping, tax and discount,
 * while the other amounts are shown as raw strings after the decoded currency symbol. Labels and
 * status pass through AppUtils.translate callbacks, and the pay button shows only for pending
 * orders.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.LineItemActionListener
import adapters.LineItemAdapter
import api.ServiceLocator
import app.cdm.netapp.android.network.ApiService
import app.binding.FragmentOrderDetailsBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.order.CreateOrderResponse
import app.cdm.netapp.android.network.models.order.LineItem
import app.repository.coroutines.ApiServiceRepository
import app.viewmodel.ListingViewModel
import app.viewmodel.OrderViewModel
import base.BaseFragment
import androidx.compose.ui.graphics.toArgb
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppConfig
import theme.UiMode
import utils.NetworkUtils
import titlebar.TitleBarListener
import theme.ThemeColors
import utils.AppUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Binds FragmentOrderDetailsBinding to a ListingViewModel and an ApiServiceRepository through
 * BaseFragment, and acts as its own title bar listener; the order itself comes from a separate,
 * activity-scoped view model.
 */
class OrderDetailsFragment :
    BaseFragment<ListingViewModel, FragmentOrderDetailsBinding, ApiServiceRepository>(),
    TitleBarListener {


    /**
     * Scoped to the host activity, so it is the same OrderViewModel instance that other fragments
     * of that activity see; whatever order they post into orderResponse is what this screen
     * renders.
     */
    private val orderViewModel: OrderViewModel by activityViewModels()
    /**
     * Assigned only inside the observer, and only when the order has line items, so reading it
     * before then, or for an order with none, throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: LineItemAdapter

    /**
     * Like the colors below, this is evaluated once when the fragment instance is constructed, so
     * a later theme-mode change is only picked up by a new instance.
     */
    private val sectionBackgroundColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkCard else ThemeColors.lightSectionColor
    private val primaryTextColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.white else ThemeColors.lightTextColor
    private val secondaryTextColor = ThemeColors.secondaryTextColor()

    private val rowBackgroundColor =
        if (ThemeColors.themeMode == UiMode.DARK) ThemeColors.darkRowColor else ThemeColors.white

    /**
     * The card drawable follows AppConfig.theme, while the colors above follow
     * ThemeColors.themeMode.
     */
    private val cardBackgroundResource =
        if (AppConfig.theme == UiMode.DARK) {
            R.drawable.cart_products_background_dark
        } else {
            R.drawable.cart_products_background
        }

    /**
     * Inflates with attachToRoot false, leaving the attach to the fragment framework.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentOrderDetailsBinding =
        FragmentOrderDetailsBinding.inflate(

            inflater, container, false
        )

    /**
     * Wraps whatever ServiceLocator.create returns for serviceLocator, cast to ApiService; the
     * cast throws ClassCastException if a different type comes back.
     */
    override fun createRepository(): ApiServiceRepository =
        ApiServiceRepository(
            ServiceLocator.create(
                serviceLocator
            ) as ApiService
        )
    override fun getViewModelClass(): Class<ListingViewModel> =
        ListingViewModel::class.java

    override fun onTextChanged(text: String) {}

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for title bar callbacks, which is how onLeftButtonClick below
        // gets called.
        binding.amsTitleBar.setTitleBarListener(this)
        // The heading is set inside the translate callback, so it shows the localized form of the
        // myOrdersDetails string rather than the raw resource.
        AppUtils.translate(getResources().getString(R.string.myOrdersDetails)) { localizedTitle ->
            binding.amsTitleBar.setTitleBarHeading(
                localizedTitle
            )
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // LiveData delivers its current value on attach, so an order posted before this screen
        // opened still renders.
        orderViewModel.orderResponse.observe(
            viewLifecycleOwner,
            object : Observer<Any> {
                override fun onChanged(t: Any) {
                    // The observer is typed Any, so this cast is the precondition: any value other
                    // than a CreateOrderResponse throws ClassCastException here.
                    val response = t as CreateOrderResponse
                    // Styling is re-applied on every emission, before any text is set.
                    binding.root.setBackgroundColor(sectionBackgroundColor.toArgb())
                    binding.rlOrderDetails.setBackgroundColor(rowBackgroundColor.toArgb())
                    binding.rlOrderDetails.setBackgroundResource(cardBackgroundResource)
                    binding.tvOrderId.setTextColor(secondaryTextColor.toArgb())
                    binding.tvOrderIdNumber.setTextColor(primaryTextColor.toArgb())
                    binding.tvPaymentStatus.setTextColor(secondaryTextColor.toArgb())
                    binding.tvPaymentStatusText.setTextColor(primaryTextColor.toArgb())
                    binding.tvPaymentMethod.setTextColor(secondaryTextColor.toArgb())
                    binding.tvPaymentMethodText.setTextColor(primaryTextColor.toArgb())
                    binding.tvDate.setTextColor(secondaryTextColor.toArgb())
                    binding.tvDateText.setTextColor(primaryTextColor.toArgb())
                    binding.rlBillingDetails.setBackgroundResource(cardBackgroundResource)
                    binding.rlShippingDetails.setBackgroundResource(cardBackgroundResource)
                    binding.tvShippingDetailsText.setTextColor(secondaryTextColor.toArgb())
                    binding.tvShippingDetails.setTextColor(primaryTextColor.toArgb())
                    binding.tvBillingDetailsText.setTextColor(secondaryTextColor.toArgb())
                    binding.tvBillingDetails.setTextColor(primaryTextColor.toArgb())
                    binding.rlProductDetails.setBackgroundResource(cardBackgroundResource)
                    binding.rlOrderNote.setBackgroundResource(cardBackgroundResource)
                    binding.tvOrderNotesText.setTextColor(secondaryTextColor.toArgb())
                    binding.tvOrderNotes.setTextColor(primaryTextColor.toArgb())
                    binding.rlPrice.setBackgroundResource(cardBackgroundResource)
                    binding.tvPriceDetails.setTextColor(primaryTextColor.toArgb())
                    binding.tvSubtotal.setTextColor(secondaryTextColor.toArgb())
                    binding.tvSubtotalAmount.setTextColor(secondaryTextColor.toArgb())
                    binding.tvDiscount.setTextColor(secondaryTextColor.toArgb())
                    binding.tvDiscountAmount.setTextColor(secondaryTextColor.toArgb())
                    binding.tvShipping.setTextColor(secondaryTextColor.toArgb())
                    binding.tvShippingAmount.setTextColor(secondaryTextColor.toArgb())
                    binding.tvTax.setTextColor(secondaryTextColor.toArgb())
                    binding.tvTaxAmount.setTextColor(secondaryTextColor.toArgb())
                    binding.tvTotal.setTextColor(primaryTextColor.toArgb())
                    binding.tvTotalAmount.setTextColor(primaryTextColor.toArgb())
                    AppUtils.translate(getString(R.string.price_details)) { localizedText ->
                        binding.tvPriceDetails.text = localizedText
                    }
                    // The products label is localized through SetTitleTextAction, given this
                    // fragment, instead of an inline callback.
                    AppUtils.translate(getString(R.string.products_label), SetTitleTextAction(this@OrderDetailsFragment))


                    // For example, an id of 42 is shown as "#42".
                    binding.tvOrderIdNumber.text = "#" + response.id
                    AppUtils.translate(response.status ?: "") { localizedText ->
                        binding.tvPaymentStatusText.text = localizedText
                    }

                    // Exact, case-sensitive comparison: every status other than "completed", null
                    // included, turns the status text red, while "completed" keeps the primary
                    // color set above.
                    if(response.status != "completed"){
                        binding.tvPaymentStatusText.setTextColor(requireContext().getColor(R.color.my_red))
                    }
                    // A null or empty status sets the text to empty; otherwise the translated
                    // status is assigned through the callback.
                    if (response.status?.isNotEmpty() == true) {
                        // Safe to access only if response.status is not null or empty
                        AppUtils.translate(response.status ?: "") { localizedStatus ->
                            binding.tvPaymentStatusText.text = localizedStatus
                        }
                    } else {
                        // Handle the case when status is null or empty
                        binding.tvPaymentStatusText.text = ""
                    }

                    try {
                        // A null date_created becomes the string "null", which fails to parse and
                        // lands in the catch, leaving tvDateText unchanged.
                        val dateVal = StringBuilder(response.date_created.toString()).toString()
                        // Both formats use the default locale, so output month names follow the
                        // device language before the translate step; DateFormat.parse reads from
                        // the start of the string and ignores trailing text such as fractional
                        // seconds.
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        val date = inputFormat.parse(dateVal) as Date
                        // For example, an input hour of 14 and minute of 05 renders as "14:05"
                        // after the day, full month name and year.
                        val output = SimpleDateFormat("d MMMM yyyy, HH:mm")


                        val finalDate: String = output.format(date)

                        AppUtils.translate(finalDate) { localizedDate ->
                            binding.tvDateText.text = localizedDate
                        }
                    } catch (e: Exception) {
                        // Any exception from parsing, formatting or the translate call is
                        // swallowed, and only this line is printed to standard output.
                        print("-------Date Exception in MyOrdersAdapter--------")
                    }


                    binding.tvPaymentMethodText.text = response.payment_method_title ?: ""
                    val list: ArrayList<LineItem>? = response.line_items
                    // With no line items, no adapter is created and the list keeps whatever it
                    // showed before.
                    if (list != null && !list.isEmpty()) {
                        // The currency symbol is HTML-decoded before the adapter gets it; the
                        // listener reports isOrderList as true and ignores onEdit.
                        mAdapter = LineItemAdapter(
                            list,
                            requireContext(),
                            Html.fromHtml(response.currency_symbol!!, Html.FROM_HTML_MODE_COMPACT).toString(),
                            true,
                            object : LineItemActionListener {
                                override fun onEdit(lineItem: LineItem?) {
                                }

                                override val isOrderList: Boolean
                                    get() = true
                            })
                        binding.rvProductDetails.apply {
                            // A new layout manager and adapter are set on each emission, replacing
                            // the previous ones.
                            layoutManager = LinearLayoutManager(context)
                            adapter = mAdapter
                        }
                    }

                    if (response.billing != null) {
                        // Builds a multi-line block: the name on the first line, then company,
                        // email and phone each on its own line only when non-empty.
                        var str = StringBuilder().append(response.billing?.first_name)
                            .append(" ")
                            .append(response.billing?.last_name).append('\n').toString()
                        str = if (response.billing?.company
                                .isNullOrEmpty()
                        ) str else str + response.billing?.company + '\n'
                        str = if (response.billing?.email
                                .isNullOrEmpty()
                        ) str else str + response.billing?.email + '\n'
                        str = if (response.billing?.phone
                                .isNullOrEmpty()
                        ) str else str + response.billing?.phone + '\n'
                        // Only when address_1 is non-empty, the six address parts are concatenated
                        // with single spaces, empty ones included; unlike shipping, the billing
                        // block also carries the email line.
                        if (!response.billing?.address_1
                                .isNullOrEmpty()
                        ) str += response.billing?.address_1 + ' ' + response.billing?.address_2 + ' ' + response.billing?.city + ' ' + response.billing?.state + ' ' + response.billing?.country + ' ' + response.billing?.postcode
                        binding.tvBillingDetailsText.text = str
                    }
                    // The shipping record's name, then its company and phone when non-empty, and its
                    // non-empty address parts on one line when address_1 is non-empty.
                    if (response.shipping != null) {
                        var str2 = StringBuilder().append(response.shipping?.first_name)
                            .append(" ")
                            .append(response.shipping?.last_name).append('\n').toString()
                        str2 = if (response.shipping?.company
                                .isNullOrEmpty()
                        ) str2 else str2 + response.shipping?.company + '\n'
                        str2 = if (response.shipping?.phone.isNullOrEmpty()) str2 else str2 + response.shipping?.phone + '\n'
                        // Empty and null parts are filtered out before joining, so parts A, empty,
                        // C, null, E, F give "A C E F".
                        if (!response.shipping?.address_1
                                .isNullOrEmpty()
                        ) str2 += response.shipping!!.run { listOf(address_1, address_2, city, state, country, postcode) }.filter { !it.isNullOrEmpty() }.joinToString(" ")
                        binding.tvShippingDetailsText.text = str2
                    }

                    // An empty or null note hides the whole note card.
                    if (response.customer_note
                            .isNullOrEmpty()
                    ) binding.rlOrderNote.visibility = View.GONE else binding.tvOrderNotesText.text =
                        response.customer_note


                    // Calculate and display prices
                    val totalVal =
                        if (response.total.isNullOrEmpty()) 0.0 else response.total
                            ?.toDouble()
                    // Subtotal is total minus shipping minus tax plus discount, each empty or null
                    // field counting as zero: total 110.0, shipping 10.0, tax 5.0, discount 5.0
                    // gives 110 − 10 − 5 + 5 = 100.0.
                    var subTotal = totalVal as Double
                    if(response.shipping_total
                            .isNullOrEmpty()
                    ) subTotal -= 0.0 else subTotal -= response.shipping_total?.toDouble() as Double
                    if(response.total_tax.isNullOrEmpty()) subTotal -= 0.0 else subTotal -= response.total_tax?.toDouble() as Double

                    if(response.discount_total
                            .isNullOrEmpty()
                    ) subTotal -= 0.0 else subTotal += response.discount_total?.toDouble() as Double
                    // Ensures ApiData.instance exists before the settings lookup below.
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val settingsData =
                        ApiData.getSettingsData(requireContext())
                    // Only the subtotal goes through NetworkUtils.formatPrice with the store
                    // settings, which must be non-null here.
                    binding.tvSubtotalAmount.text = NetworkUtils.formatPrice(
                        subTotal.toString(),
                        settingsData!!,
                        Html.fromHtml(response.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                    )


                    // The symbol may arrive HTML-encoded, or not at all
                    val currency = Html.fromHtml(response.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                    // These amounts are the response's raw strings prefixed with the decoded
                    // symbol, with no formatting, so their decimals are whatever the response
                    // carried.
                    binding.tvDiscountAmount.text =
                        currency + response.discount_total
                    binding.tvShippingAmount.text =
                        currency + response.shipping_total
                    binding.tvTaxAmount.text =
                        currency + response.total_tax
                    binding.tvTotalAmount.text =
                        currency + response.total


                    binding.btnPay.setButtonText(binding.btnPay.resources.getString(
                        R.string.pay
                    ))
                    binding.btnPay.setOnClickListener(
                        ButtonClickListener(
                            response,
                            this@OrderDetailsFragment, binding.btnPay,1
                        )
                    )
                    // Case-insensitive, unlike the "completed" check: only a status that
                    // lowercases to "pending" shows the pay button, and a null or any other status
                    // hides it.
                    if(response.status?.lowercase() == "pending")
                        binding.btnPay.visibility = View.VISIBLE
                    else
                        binding.btnPay.visibility = View.GONE
                }
            })

        //Localisation
        AppUtils.translate(getString(R.string.payment_method)) { localizedText ->
            binding.tvPaymentMethod.text = localizedText
        }
    }


    /**
     * Supplies the hosting activity's application; requireActivity throws if the fragment is not
     * attached.
     */
    override fun getAppContext(): Application {
        return requireActivity().application
    }

    /**
     * Right button, search and title taps do nothing on this screen.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {

    }

    override fun onSearchClick() {
    }

    companion object {
        const val initialIndex = 0

    }

    /**
     * Left-button handling is delegated to the base fragment's setTitleBarLeftButton, passing this
     * fragment.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(leftButton, this@OrderDetailsFragment)
    }

    override fun onTitleClick() {

    }

}
