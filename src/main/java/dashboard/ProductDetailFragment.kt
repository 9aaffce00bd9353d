package dashboard

import base.BaseRepository
import app.binding.MainTabsBinding
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Attribute
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.variations.VariationsData
import base.BaseFragment
import app.ui.product.ProductDetailContract
import app.ui.product.ItemId
import app.ui.product.RefreshListener
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.ProductDetailView
import connectivity.NetworkListener
import utils.AppUtils.resolveText
import titlebar.TitleBarListener
import utils.NetworkUtils
import androidx.activity.q_2.o as log
import java.util.ArrayList

class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(), ProductDetailContract,
    TitleBarListener, NetworkListener, RefreshListener {
    private val attributeViewModel: DashboardViewModel by activityViewModels()
    val backgroundColor: Color
    val borderColor: Color

    @JvmField
    var cartCount = 0
    lateinit var defaultData: DefaultData
    val fontFamily: FontFamily

    @JvmField
    var isExpanded: Boolean = false

    @JvmField
    var pendingCount: Int = 0

    @JvmField
    var inWishlist: Boolean = false

    @JvmField
    val values: ArrayList<Value> = ArrayList<Value>()
    lateinit var variationsList: VariationsData

    // Shows every option of the attribute as a chip; options without a matching variant are shown as unavailable.
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun renderAttribute(product: Attribute) {
        Box(modifier = Modifier.padding(vertical = 3.3.dp)) {
            FlowRow {
                // Kept across recompositions and starts from the attribute's default selection.
                val currentSelection = remember { mutableStateOf(product.defaultSelectedValue) }
                product.options.forEach { item ->
                    val viewModel: ProductDetailView =
                        viewModel as ProductDetailView
                    val available =
                        viewModel.availableOptions(product.name.toString())
                            .contains(item)
                    val bgColor =
                        if (available) if (currentSelection.value.isNotEmpty()) if (currentSelection.value == item) hintColor else backgroundColor else backgroundColor else backgroundColor
                    Column(
                        modifier = Modifier
                            .padding(top = 6.7.dp, end = 6.7.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, borderColor, RoundedCornerShape(5.dp))
                            .background(bgColor)
                            .clickable {
                                // Taps on unavailable options are ignored.
                                if (available) currentSelection.value = item
                            }
                    ) {
                        val fontColor =
                            if (available) if (currentSelection.value.isNotEmpty() && currentSelection.value == item) backgroundColor else accentColor else accentColor2
                        // Starts as the raw option text, and resolveText may replace it through
                        // the callback.
                        val optionLabel = remember { mutableStateOf(item) }
                        resolveText(optionLabel.value) { optionLabel.value = it }
                        Text(
                            optionLabel.value,
                            modifier = Modifier.padding(horizontal = 19.dp, vertical = 7.dp),
                            color = fontColor,
                            fontSize = 12.sp,
                            fontWeight = l2.b0_2.w,
                            fontFamily = fontFamily
                        )
                    }
                }
            }
        }
    }

    private fun loadUserProfile() {
        val data: DefaultData = ApiData.instance!!.getDefaultData(requireContext())
        val loginData = ApiData.instance!!.getLoginData(requireContext())
        val presenter =
            viewModel as ProductDetailView
        // The !! throws if the profile URL is missing. The header is "<token_type>
        // <access_token>".
        presenter.requestUserProfile(
            data.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "${loginData?.token_type} ${loginData?.access_token}"
        )
    }

    override fun onVariationSelected(itemId: ItemId) {
        values.filter { value -> value.id.toString() == itemId.id }
            .let { list: List<Value>? ->
                if (list?.isNotEmpty() == true) {
                    // Opens only when exactly one value has this id; no match or several matches
                    // are ignored. parseInt throws if the id is not a decimal integer.
                    if (list.size == 1) openVariant(list[0], Integer.parseInt(itemId.id))
                }
            }
    }

    // Narrows the variants down one selected attribute at a time; once all are applied,
    // the first remaining variant becomes the shown product.
    fun matchVariations(
        index: Int,
        attributes: ArrayList<Pair<String, String>>,
        productVariants: ArrayList<HashMap<String, Any>>
    ) {
        // Each level filters the previous result. Once the list is empty it stays empty, and
        // nothing is bound at the end.
        if (index < attributes.size) {
            val key = attributes[index].first
            val value = attributes[index].second
            val filteredVariants =
                productVariants.filter { variant -> variant.any { entry -> entry.key == key && entry.value == value } }
                    .toCollection(ArrayList())
            log(ProductDetailFragment::class.java.name, "Iteration $index: $filteredVariants")
            matchVariations(index + 1, attributes, filteredVariants)
        } else {
            if (productVariants.isNotEmpty()) {
                // Only an "ID" that is an Int can match, and only the first surviving variant is
                // used. parent_id takes the current id before id is overwritten, so this order
                // must stay.
                variationsList.filter { productVariants[0]["ID"] is Int && it.id == productVariants[0]["ID"] as Int }
                    .toList()
                    .let { list ->
                        if (list.isNotEmpty()) {
                            (viewModel as ProductDetailView).product.parent_id =
                                (viewModel as ProductDetailView).product.id
                            (viewModel as ProductDetailView).product.id = list[0].id
                            bindProductValue(list[0])
                        }
                    }
            }
        }
    }

    fun fetchPrSettings() {
        // Offline calls return without a request or any notice.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val presenter =
                viewModel as ProductDetailView
            // defaultData must be set before this call, and the !! throws if the settings URL is
            // missing.
            presenter.requestPrSettings(
                defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
            )
        }
    }

    val optionViewModel: CartSummaryViewModel by activityViewModels()
    val accentColor2: Color
    val accentColor: Color
    val surfaceColor: Color
    val hintColor: Color

    // Opens tapped links in the app's own web page screen.
    inner class LinkInterceptClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            request?.url?.let {
                navigateTo(WebPageFragment().apply {
                    arguments = Bundle().apply { putString("url", it.toString()) }
                })
            }
            // Returning true stops the WebView from loading any link itself, even when the request
            // or its URL is null.
            return true
        }
    }

    fun countCartItems(): Int {
        // Quantities are stored as strings. For "2" and "3" this returns 5, and an empty cart
        // returns 0. A non-numeric quantity throws NumberFormatException.
        val itemsCount = ApiData.instance!!.getCartProducts(requireContext()).map {
            Integer.parseInt(
                it.quantity
            )
        }
        return itemsCount.sum()
    }

    override fun onItemsChanged(variations: List<ItemId>) {}

}
