package dashboard

import app.viewmodel.ProductDetailView
import base.BaseRepository
import adapters.ProductImageAdapter
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.variations.VariationsData
import base.BaseFragment
import app.binding.MainTabsBinding
import extensions.ViewUtils
import colors.ColorUtils
import utils.NetworkUtils
import network.NetworkListener
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import theme.ThemeColors
import titlebar.TitleBarListener
import utils.AppUtils

class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(), ProductDetailContract, TitleBarListener, NetworkListener, RefreshListener {
    var hasReviews = false

    var hasOptions = false

    lateinit var defaultData: DefaultData

    var settingsData: SettingsData? = null

    var variationsData: VariationsData? = null

    lateinit var adapter: ProductImageAdapter

    val values = ArrayList<Any?>()

    var searchQuery = ""

    var imageUrl: String? = ""

    val timeMillis: Long

    // Opens tapped links on a separate screen instead of inside the description view.
    inner class LinkWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null) {
                val url = request.url
                if (url != null) {
                    val fragment = WebViewFragment()
                    val bundle = Bundle()
                    // WebViewFragment reads the target address from the "url" argument.
                    bundle.putString("url", url.toString())
                    fragment.arguments = bundle
                    navigateTo(fragment)
                }
            }
            // Consumes every request, including null ones, so the description view itself never
            // navigates away.
            return true
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindProduct(value: Value) {

        // A missing image list becomes an empty one, so the adapter never receives null and the
        // empty placeholder below takes over.
        adapter.images = (value.images ?: ArrayList()).also { androidx.activity.q_2.o("Adapter", "on list updated with list size " + it.size) }

        adapter.refresh()

        if(!value.images.isNullOrEmpty()) {
            // Prefers the medium-size image and falls back to the first image's src when medium is
            // null or empty.
            imageUrl = value.images[0].medium?.takeIf { it.isNotEmpty() } ?: value.images[0].src
            binding.ivEmptyProduct.visibility = View.GONE
        } else {
            binding.ivEmptyProduct.visibility = View.VISIBLE
        }
        // Product names may carry HTML entities or tags, so they are turned into plain text before
        // display.
        if (!value.name.isNullOrEmpty()) { val name = value.name; val cleaned = Html.fromHtml(name.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString(); AppUtils.runWhenReady(cleaned) { binding.labelSix.text = it } }

        val (priceLeft, priceRight) = NetworkUtils.getProductPrices(value, defaultData)

        // The currency symbol may arrive as an HTML entity, so it is decoded before being used in
        // formatting.
        val strPriceLeft = NetworkUtils.formatPrice(priceLeft, settingsData, Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())
        val strPriceRight = NetworkUtils.formatPrice(priceRight, settingsData, Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())
        val parsedPrice = NetworkUtils.getPriceValue(priceLeft, settingsData, Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())

        // The struck-through old price needs all three conditions. A left price that parses to 0.0
        // hides it even on sale.
        if (priceLeft.isNotEmpty() && value.on_sale && parsedPrice != 0.0) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.apply {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = strPriceLeft
            }
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        binding.labelFour.text = strPriceRight

        if (value.on_sale) {
            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge == 1) {
                binding.cvDiscount.visibility = View.VISIBLE
                // toInt truncates toward zero, so a discount of 33.7 shows as "33 %".
                binding.labelThree.text = StringBuilder().append(value.ams_product_discount_percentage.toInt()).append(" %").toString()

                // A colour object with at least one colour overrides the plain hex setting, and
                // only its first colour is used.
                val bgDiscountColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                    defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                } else {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex
                    } else {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                    }
                }

                val bgDiscountTextColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                    defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                } else {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex
                    } else {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                    }
                }

                binding.cvDiscount.setCardBackgroundColor(ColorUtils.toArgb(ThemeColors.colorFromHex(ThemeColors.badgeBackground, ThemeColors.badgeBackground, bgDiscountColor)))

                binding.labelThree.setTextColor(ColorUtils.toArgb(ThemeColors.colorFromHex(ThemeColors.badgeText, ThemeColors.badgeText, bgDiscountTextColor)))
            } else {
                binding.cvDiscount.visibility = View.GONE
            }
        } else {
            binding.cvDiscount.visibility = View.GONE
        }

        val (text, isOnSale) = NetworkUtils.getStockStatus(requireContext(), value, searchQuery)

        // An empty price text leaves both price views as they were.
        if (!text.isNullOrEmpty()) {
            if (isOnSale) {
                showSalePrice(text)
            } else {
                showRegularPrice(text)
            }
        }

    // The rating row appears only when both hasReviews and hasOptions are set.
    if (hasReviews && hasOptions) {
        binding.llReviewsRating.visibility = View.VISIBLE
        binding.labelEight.text = value.average_rating?.let {
            ViewUtils.formatNumber(it, "%.1f").toDouble()
        }.toString()
        // Only a count above 1 takes the plural, so 2 gives "(2 reviews)".
        val text = if (value.rating_count > 1) "(${value.rating_count} reviews)" else "(${value.rating_count} review)"
        binding.labelNine.text = text
        AppUtils.runWhenReady(text) { binding.labelNine.text = it }
    } else {
        binding.llReviewsRating.visibility = View.GONE
    }

        // The short-description divider stays when a SKU exists, even without a short description.
        if (value.short_description.isEmpty()) {
            binding.webShortDescription.visibility = View.GONE
            if (value.sku.isNullOrEmpty()) {
                binding.viewShortDescription.visibility = View.GONE
            }
        } else {
            loadHtmlDescription(binding.webShortDescription, value.short_description)
        }

        if (value.description.length>0) {
            binding.webLongDescription.visibility = View.VISIBLE
            binding.viewLongDescription.visibility = View.VISIBLE
            loadHtmlDescription(binding.webLongDescription, value.description)
        } else {
            binding.webLongDescription.visibility = View.GONE
            binding.viewLongDescription.visibility = View.GONE
        }

        // A null setting skips this whole block, so the additional-info view keeps its current
        // visibility.
        defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.toInt()?.let { showAdditionalInformation ->
            if (showAdditionalInformation == 1) {
                if (!value.attributes.isNullOrEmpty()) {
                    binding.composeOverlay.setContent {
                        renderAttributes(value.attributes!!)
                    }
                } else {
                    binding.viewAdditionalInfo.visibility = View.GONE
                }
            } else {
                binding.viewAdditionalInfo.visibility = View.GONE
            }
        }

        if (value.sku.isNullOrEmpty()) {
            binding.clSku.visibility = View.GONE
        } else {
            binding.clSku.visibility = View.VISIBLE
            binding.labelTwelve.text = value.sku
        }

        // Runs last, after every other field for this product is bound.
        updateCartButton(value)
    }
}
