/*
 * Shows the store's payment gateways for checkout and hands the chosen one on to the confirmation
 * screen. onViewCreated sets up the title bar and a shimmer placeholder, builds the gateway URL
 * with the saved shipping method as a query, asks the view model for the list, then observes the
 * result. A Success hides the shimmer, keeps every returned method in paymentMethods, and passes
 * only the enabled ones to the Compose view as PaymentMethodItem rows with a themed button style.
 * When a row is picked, its id is matched back to a stored response, which is saved through
 * ApiData before navigating on.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.payments.PaymentMethodResponse
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppConfig
import databinding.FragmentPaymentMethodBinding
import payments.PaymentMethodItem
import payments.PaymentMethodsListener
import payments.PaymentMethodsStyle
import app.repository.coroutines.PaymentsRepository
import theme.ThemeColors
import titlebar.TitleBarListener
import toast.ToastUtils
import viewmodel.PaymentMethodsViewModel

class PaymentMethodsFragment : BaseFragment<PaymentMethodsViewModel, FragmentPaymentMethodBinding, PaymentsRepository>(), TitleBarListener, PaymentMethodsListener {
    /**
     * Gains every method of each Success, disabled ones too, so a picked row's id can be mapped
     * back to its full response.
     */
    private val paymentMethods = mutableListOf<PaymentMethodResponse>()
    /**
     * Set only in onPaymentMethodSelected and never reset there, so it keeps the last match across
     * selections.
     */
    private var selectedPaymentMethod: PaymentMethodResponse? = null

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentPaymentMethodBinding).amsTitleBar.setTitleBarListener(this)

        val headingText =
            (binding as FragmentPaymentMethodBinding).amsTitleBar.resources
                .getString(R.string.paymentopt)
        (binding as FragmentPaymentMethodBinding).amsTitleBar.setTitleBarHeading(headingText)
        (binding as FragmentPaymentMethodBinding).container.setBackgroundColor(ThemeColors.backgroundColor().toArgb())
        // Shown before the request starts; only a Success hides it, so after an error the
        // placeholder stays on screen.
        shimmerViewSettings()
        (binding as FragmentPaymentMethodBinding).paymentMethodsComposeView.setListener(this)

        // The trailing double-bang throws if ApiData.instance or any link of this chain is null.
        val apiUrl =
            ApiData.instance!!
                .getDefaultData(requireContext())
                .api_version_info
                ?.api_ams_wc_get_payment_gateways
                ?.apiUrl!!
        val shippingMethod = ApiData.instance!!.getShippingMethod(requireContext())
        // With method_id "flat_rate" and id 3 this gives shipping_method=flat_rate:3; with no
        // saved shipping method both parts read null.
        val queryParams = "shipping_method=${shippingMethod?.method_id}:${shippingMethod?.id}"
        val finalUrl = "$apiUrl?$queryParams"
        (viewModel as PaymentMethodsViewModel).getPaymentMethods(finalUrl)
        (viewModel as PaymentMethodsViewModel).paymentMethodsResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Error -> {
                    ToastUtils
                        .error(
                            requireContext(),
                            resources.getString(R.string.some_error_occured),
                        ).show()
                }

                is Resource.Success -> {
                    (binding as FragmentPaymentMethodBinding).shimmerView.visibility = View.GONE
                    // Unchecked cast: the payload is taken to be a list of PaymentMethodResponse.
                    paymentMethods.addAll(it.value as List<PaymentMethodResponse>)
                    val paymentList = mutableListOf<PaymentMethodItem>()
                    // Only methods whose enabled is exactly true become rows; false or null ones
                    // stay in paymentMethods but are not shown.
                    for (paymentMethod in it.value as List<PaymentMethodResponse>) {
                        val item = PaymentMethodItem()
                        item.id = paymentMethod.id.toString()
                        // Strips HTML from the title, so "Cash &amp; Carry" becomes "Cash &
                        // Carry"; a null title gives an empty string.
                        item.title = android.text.Html
                            .fromHtml(
                                paymentMethod.title ?: "",
                                android.text.Html.FROM_HTML_MODE_COMPACT,
                            ).toString()
                        if (paymentMethod.enabled == true) {
                            paymentList.add(item)
                        }
                    }
                    val style = PaymentMethodsStyle()
                    // Left null when any link of the theme chain is missing.
                    style.buttonColor =
                        AppConfig.defaultData
                            ?.theme
                            ?.base_style
                            ?.button_color_object
                            ?.app_data
                            ?.let { appData -> AppConfig.getColorModel(appData) }
                    AppConfig.defaultData
                        ?.theme
                        ?.base_style
                        ?.button_text_color_object
                        ?.let { textColorObject ->
                            val colors = AppConfig.getColorModel(textColorObject.app_data).colors
                            // The text colour is taken from the first colour and is set only when
                            // the model has at least one.
                            if (colors != null && colors.isNotEmpty()) {
                                style.buttonTextColor = colors.first()
                            }
                        }
                    style.buttonText = resources.getString(R.string.continue_)
                    (binding as FragmentPaymentMethodBinding).paymentMethodsComposeView.showPaymentMethods(paymentList, style)
                }

                else -> {
                    // Any Resource other than Error or Success shows the same error toast.
                    ToastUtils
                        .error(
                            requireContext(),
                            resources.getString(R.string.some_error_occured),
                        ).show()
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentPaymentMethodBinding.inflate(inflater, container, false)

    override fun createRepository() = PaymentsRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = PaymentMethodsViewModel::class.java

    override fun getAppContext(): Application = requireActivity().application

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The title bar's right button, search, title and text events are ignored on this screen.
     */
    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
    }

    override fun onSearchClick() {
    }

    override fun onTitleClick() {
    }

    override fun onTextChanged(textValue: String) {
    }

    override fun onPaymentMethodSelected(item: PaymentMethodItem) {
        // Compares each stored response id with the row id; if several match, the last one wins.
        for (method in paymentMethods) {
            if (method.id == item.id) {
                selectedPaymentMethod = method
            }
        }
        // This is null only when nothing has matched in this call or before, and then the checkout
        // button shakes instead of navigating.
        if (selectedPaymentMethod == null) {
            val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
            (binding as FragmentPaymentMethodBinding).btnCheckout.startAnimation(shake)
        } else {
            ApiData.instance!!.savePaymentMethod(requireContext(), selectedPaymentMethod!!)
            // The confirmation fragment receives this fragment's own arguments Bundle unchanged.
            navigateTo(PaymentConfirmationFragment().apply { arguments = this@PaymentMethodsFragment.arguments })
        }
    }

    /**
     * The network callbacks swap the no-internet image and the list; the shimmer is not touched.
     */
    override fun onNetworkAvailable() {
        (binding as FragmentPaymentMethodBinding).ivNoInternet.visibility = View.GONE
        (binding as FragmentPaymentMethodBinding).paymentMethodsComposeView.visibility = View.VISIBLE
    }

    override fun onNetworkLost() {
        (binding as FragmentPaymentMethodBinding).ivNoInternet.visibility = View.VISIBLE
        (binding as FragmentPaymentMethodBinding).paymentMethodsComposeView.visibility = View.GONE
    }

    private fun shimmerViewSettings() {
        (binding as FragmentPaymentMethodBinding).shimmerView.visibility = View.VISIBLE
        (binding as FragmentPaymentMethodBinding).shimmerView.setContent {
            ShimmerLoader()
        }
    }

    // Placeholder list shown while the payment methods load
    @Composable
    private fun ShimmerLoader() {
        val baseColor = ThemeColors.borderColor()
        val backgroundColor = ThemeColors.backgroundColor()
        val highlightColor = ThemeColors.surface()
        Box(modifier = Modifier.background(backgroundColor)) {
            // Five placeholder rows, each drawn at its listed height in dp.
            val heights = mutableStateListOf(48, 125, 41, 209, 115)
            LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
                items(heights) { height ->
                    ShimmerSquareRectangleItem(
                        height = height.dp,
                        baseColor = baseColor,
                        highlightColor = highlightColor,
                    )
                }
            }
        }
    }
}
