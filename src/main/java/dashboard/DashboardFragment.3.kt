package dashboard

import app.viewmodel.HomeViewModel
import app.repository.coroutines.HomeRepository
import app.binding.DashboardBinding
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData

import base.BaseFragment

import colors.ColorUtils

import com.appmysite.baselibrary.composeview.AmsComposeView

import config.AppConfig

import titlebar.TitleBarListener

import utils.NetworkUtils

import theme.ThemeColors
import theme.PaymentMethods.PaymentResult

import utils.AppUtils

import extensions.ViewUtils

class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener,
    View.OnClickListener {
    var listDataItem: DashboardDataItem? = null
    /**
     * Must be set before any bind call, which reads it for the theme, currency symbol and prices.
     */
    lateinit var defaultData :DefaultData
    /**
     * Gates filling of rating values and review counts; visibility of the rating bars is decided
     * separately by store settings.
     */
    var showRating = false
    /**
     * Passed to stock-info lookup for each product.
     */
    var currentLanguage: String = ""

    /**
     * Inflates the new-products section and fills up to three product slots, its background,
     * button colour and button action from one dashboard item.
     */
    fun bindNewProductSection(item: DashboardDataItem, globalSectionBg: Boolean) {
        val view = inflateSection(R.layout.layout_home_new_products)

        val rlParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBackground = view.findViewById<AmsComposeView>(R.id.acv_new_product_background)
        val cvMoreInfo = view.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        val tvHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val viewHorizontal = view.findViewById<View>(R.id.view_separator_horizontal)
        val viewVertical = view.findViewById<View>(R.id.view_separator_vertical)

        val cvProduct = view.findViewById<CardView>(R.id.cv_product)

        val imgMain = view.findViewById<ImageView>(R.id.img_new_product_main)
        val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
        val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)
        val rBrating1 = view.findViewById<RatingBar>(R.id.rb_first_product)
        val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count_first)
        val tvFirstPrice = view.findViewById<TextView>(R.id.tv_first_product_price)
        val rlFirstProduct = view.findViewById<RelativeLayout>(R.id.rl_first_product)

        val imgSecond = view.findViewById<ImageView>(R.id.img_second_product)
        val tvQuantity2 = view.findViewById<TextView>(R.id.tv_quantity_second)
        val tvProductTitle2 = view.findViewById<TextView>(R.id.tv_second_product_title)
        val rBrating2 = view.findViewById<RatingBar>(R.id.rb_second_product)
        val tvReviewCount2 = view.findViewById<TextView>(R.id.tv_review_count)
        val tvSecondPrice = view.findViewById<TextView>(R.id.tv_second_price)
        val rlSecondProduct = view.findViewById<RelativeLayout>(R.id.rl_second_product)

        val imgThird = view.findViewById<ImageView>(R.id.img_third_product)
        val tvQuantity3 = view.findViewById<TextView>(R.id.tv_quantity_third)
        val tvProductTitle3 = view.findViewById<TextView>(R.id.tv_third_product_title)
        val rBrating3 = view.findViewById<RatingBar>(R.id.rb_third_product)
        val tvReviewCount3 = view.findViewById<TextView>(R.id.tv_review_count_third)
        val tvThirdPrice = view.findViewById<TextView>(R.id.tv_third_price)
        val rlThirdProduct = view.findViewById<RelativeLayout>(R.id.rl_third_product)

        // The cleaned label is translated asynchronously, so the header text appears when the
        // callback fires.
        AppUtils.translate(ViewUtils.clean(item.label), object :
            AppUtils.TranslationCallback {
            override fun onTranslationComplete(translatedText: String) {
                tvHeaderLabel.text = translatedText
            }
        })
        tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
        tvProductTitle.setTextColor(ColorUtils.toColor(ThemeColors.textPrimary()))
        tvProductTitle2.setTextColor(ColorUtils.toColor(ThemeColors.textPrimary()))
        tvProductTitle3.setTextColor(ColorUtils.toColor(ThemeColors.textPrimary()))
        tvFirstPrice.setTextColor(ColorUtils.toColor(ThemeColors.textPrimary()))
        tvSecondPrice.setTextColor(ColorUtils.toColor(ThemeColors.textPrimary()))
        tvThirdPrice.setTextColor(ColorUtils.toColor(ThemeColors.textPrimary()))
        viewHorizontal.setBackgroundColor(ColorUtils.toColor(ThemeColors.borderColor()))
        viewVertical.setBackgroundColor(ColorUtils.toColor(ThemeColors.borderColor()))

        // Stroke width and corner radius are in pixels, since GradientDrawable takes raw pixel
        // values.
        val shape = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(ColorUtils.toColor(ThemeColors.cardBackground()))
            this.setStroke(4, ColorUtils.toColor(ThemeColors.borderColor()))
            this.cornerRadius = 20f
        }

        cvProduct.background = shape

        when {
            // A plain colour string is applied only when no colour object exists and the string is
            // non-empty. Otherwise the compose background receives the built colour and the parent
            // keeps its own.
            item.style.section_bg_color_object == null -> {
                item.style.section_bg_color?.takeIf { it.isNotEmpty() }?.let {
                    rlParent.setBackgroundColor(getSectionBgColorValue(item, globalSectionBg))
                }
            }
            else -> {
                acvBackground.setBackgroundStyle(buildSectionBgColor(item, globalSectionBg))
            }
        }
        rlParent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes this run once; left attached, every layout
                // pass would reset the params and request another layout.
                rlParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val parentHeight = rlParent.getMeasuredHeight()
                val layoutParams = acvBackground.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                // The background reaches half the vertical separator below the parent, e.g. a
                // parent of 600 px and a separator of 200 px give 700 px. It stays 0 until the
                // parent has been measured.
                layoutParams.height = if (parentHeight > 0)
                    (parentHeight + (viewVertical.getMeasuredHeight() / 2)) else 0
                acvBackground.layoutParams = layoutParams
            }
        })
        cvProduct.setCardBackgroundColor(ColorUtils.toColor(ThemeColors.cardBackground()))

        // Every product-slot block below reads value[0] onward, so nothing is filled for an empty
        // list.
        if (ViewUtils.hasItems(item.value)){
            if (showRating) {
                rBrating1.rating = ViewUtils.toFloatValue(item.value[0].average_rating)
                tvReviewCount.text = "(${item.value[0].rating_count})"
            }
            val stockInfo =
                NetworkUtils.getStockStatus(requireContext(), item.value[0],currentLanguage)
            // Stock text is set only when non-empty. The boolean picks the in-stock or
            // out-of-stock colour.
            if (stockInfo.first?.isNotEmpty() == true) {
                AppUtils.translate(stockInfo.first ?: "", object :
                    AppUtils.TranslationCallback {
                    override fun onTranslationComplete(translatedText: String) {
                        tvQuantity.text = translatedText
                    }
                })
                if (stockInfo.second) {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                } else {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

            }
            if (!item.value[0].images.isNullOrEmpty()) {
                val theme = defaultData.theme
                val fitImageHorizontally =
                    theme?.app_settings?.product_settings?.fit_image_horizontally

                // Only a value of 1 loads the full-size src. Any other value, or none, prefers
                // medium and falls back to src.
                val shouldScaleImage = fitImageHorizontally?.toInt() == 1
                if (shouldScaleImage) {
                    ViewUtils.loadImage(
                        imgMain,
                        item.value[0].images?.get(0)?.src ?: ""
                    )
                } else {
                    // The non-empty check above guarantees images[0] exists here.
                    ViewUtils.loadImage(
                        imgMain,
                        item.value[0].images?.get(0)?.medium
                            ?: item.value[0].images!![0].src
                    )
                }
            }
            val name1 = item.value[0].name
            AppUtils.translate(name1 ?: "", object :
                AppUtils.TranslationCallback {
                override fun onTranslationComplete(translatedText: String) {
                    tvProductTitle.text = translatedText
                }
            })
            // The singleton must exist before getSettingsData reads from it.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // These settings and the decoded currency are reused for all three product prices.
            var settings = ApiData.getSettingsData(requireContext())
            val currencySymbol = defaultData.currency_symbol ?: ""
            // The symbol may contain HTML entities, so it is decoded to plain text, e.g. "&amp;"
            // becomes "&".
            var calculatedCurrency = Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_COMPACT).toString()
            val (regularPrice, salePrice) = NetworkUtils.getProductPrices(item.value[0],defaultData)
            val formattedRegularPrice = NetworkUtils.formatPrice(
                regularPrice,
                settings, calculatedCurrency
            )
            val formattedSalePrice = NetworkUtils.formatPrice(
                salePrice,
                settings, calculatedCurrency
            )
            // The struck-through regular price shows only when the regular price is non-empty, the
            // product is on sale and the price text is not exactly "0.0". Any other case falls
            // back to the single sale price.
            if (regularPrice.isNotEmpty() && item.value[0].on_sale && regularPrice.toString() != "0.0"
            ) {
                tvFirstPrice.text =
                    Html.fromHtml(("<s><font color=#a1a1a1>$formattedRegularPrice</font></s> <font color=#333333>$formattedSalePrice</font>"), Html.FROM_HTML_MODE_COMPACT)
                // In the dark theme this replaces the light-theme markup just set, so the same
                // prices get darker grey and white colours.
                if (AppConfig.theme == PaymentResult.DARK) {
                    tvFirstPrice.text = Html.fromHtml(("<s><font color=#525252>$formattedRegularPrice</font></s> <font color=#FFFFFF>$formattedSalePrice</font>"), Html.FROM_HTML_MODE_COMPACT)
                }
            } else {
                // Without a sale only the second value from priceInfo is shown, so that value is
                // the price to display.
                tvFirstPrice.text =
                    formattedSalePrice
            }


            // Second product, filled when the list has more than two items
            if (item.value.size > 2) {
                if (showRating) {
                    rBrating2.rating = ViewUtils.toFloatValue(item.value[1].average_rating)
                    tvReviewCount2.text = "(${item.value[1].rating_count})"
                }
                val stockInfo =
                    NetworkUtils.getStockStatus(requireContext(), item.value[1],currentLanguage)
                if (stockInfo.first?.isNotEmpty() == true) {
                    AppUtils.translate(stockInfo.first ?: "", object :
                        AppUtils.TranslationCallback {
                        override fun onTranslationComplete(translatedText: String) {
                            tvQuantity2.text = translatedText
                        }
                    })
                    if (stockInfo.second) {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                if (!item.value[1].images.isNullOrEmpty()) {
                    val theme = defaultData.theme
                    val fitImageHorizontally =
                        theme?.app_settings?.product_settings?.fit_image_horizontally

                    val shouldScaleImage = fitImageHorizontally?.toInt() == 1
                    if (shouldScaleImage) {
                        ViewUtils.loadImage(
                            imgSecond,
                            item.value[1].images?.get(0)?.src ?: ""
                        )
                    } else {
                        ViewUtils.loadImage(
                            imgSecond,
                            item.value[1].images?.get(0)?.medium
                                ?: item.value[1].images?.get(0)?.src!!
                        )
                    }
                }
                val name11 = item.value[1].name
                AppUtils.translate(name11 ?: "", object :
                    AppUtils.TranslationCallback {
                    override fun onTranslationComplete(translatedText: String) {
                        tvProductTitle2.text = translatedText
                    }
                })
                val (regularPrice1, salePrice1) = NetworkUtils.getProductPrices(
                    item.value[1],
                    defaultData
                )
                val formattedRegularPrice1 = NetworkUtils.formatPrice(
                    regularPrice1,
                    settings, calculatedCurrency
                )
                val formattedSalePrice1 = NetworkUtils.formatPrice(
                    salePrice1,
                    settings, calculatedCurrency
                )
                if (regularPrice1.isNotEmpty() && item.value[1].on_sale && regularPrice1.toString() != "0.0") {
                    tvSecondPrice.text = Html.fromHtml((
                            java.lang.String.format(
                                "<s><font color=#a1a1a1>%s</font></s> <font color=#333333>%s</font>",
                                formattedRegularPrice1,
                                formattedSalePrice1,
                            )
                            ), Html.FROM_HTML_MODE_COMPACT)
                    if (AppConfig.theme == PaymentResult.DARK) {
                        tvSecondPrice.text = Html.fromHtml((
                                java.lang.String.format(
                                    "<s><font color=#525252>%s</font></s> <font color=#FFFFFF>%s</font>",
                                    formattedRegularPrice1,
                                    formattedSalePrice1,
                                )
                                ), Html.FROM_HTML_MODE_COMPACT)
                    }
                } else {
                    tvSecondPrice.text =
                        Html.fromHtml(
                            (java.lang.String.format(
                                "%s</font>",
                                formattedSalePrice1,

                                )
                                    ), Html.FROM_HTML_MODE_COMPACT
                        )
                }
            }

            // Third product, filled when the list has more than three items
            if (item.value.size > 3) {
                if (showRating) {
                    rBrating3.rating = ViewUtils.toFloatValue(item.value[2].average_rating)
                    tvReviewCount3.text = "(${item.value[2].rating_count})"
                }
                AppUtils.translate(item.value[2].name ?: "", object : AppUtils.TranslationCallback {
                    override fun onTranslationComplete(translatedText: String) {
                        tvProductTitle3.text = translatedText
                    }
                })
                val stockInfo =
                    NetworkUtils.getStockStatus(requireContext(), item.value[2],currentLanguage)
                if (stockInfo.first?.isNotEmpty() == true) {
                    AppUtils.translate(stockInfo.first ?: "", object :
                        AppUtils.TranslationCallback {
                        override fun onTranslationComplete(translatedText: String) {
                            tvQuantity3.text = translatedText
                        }
                    })
                    if (stockInfo.second) {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                if (!item.value[2].images.isNullOrEmpty()) {
                    val theme = defaultData.theme
                    val fitImageHorizontally =
                        theme?.app_settings?.product_settings?.fit_image_horizontally

                    val shouldScaleImage = fitImageHorizontally?.toInt() == 1
                    if (shouldScaleImage) {
                        ViewUtils.loadImage(
                            imgThird,
                            item.value[2].images?.get(0)?.src ?: ""
                        )
                    } else {
                        ViewUtils.loadImage(
                            imgThird,
                            item.value[2].images?.get(0)?.medium
                                ?: item.value[2].images?.get(0)?.src!!
                        )
                    }
                }
                val (regularPrice2, salePrice2) = NetworkUtils.getProductPrices(
                    item.value[2],
                    defaultData
                )
                val formattedRegularPrice2 = NetworkUtils.formatPrice(
                    regularPrice2,
                    settings, calculatedCurrency
                )
                val formattedSalePrice2 = NetworkUtils.formatPrice(
                    salePrice2,
                    settings, calculatedCurrency
                )
                if (regularPrice2.isNotEmpty() && item.value[2].on_sale && regularPrice2.toString() != "0.0") {

                    tvThirdPrice.text = Html.fromHtml((
                            java.lang.String.format(
                                "<s><font color=#a1a1a1>%s</font></s> <font color=#333333>%s</font>",
                                formattedRegularPrice2,
                                formattedSalePrice2
                            )
                            ), Html.FROM_HTML_MODE_COMPACT)
                    if (AppConfig.theme == PaymentResult.DARK) {
                        tvThirdPrice.text = Html.fromHtml((
                                java.lang.String.format(
                                    "<s><font color=#525252>%s</font></s> <font color=#FFFFFF>%s</font>",
                                    formattedRegularPrice2,
                                    formattedSalePrice2
                                )
                                ), Html.FROM_HTML_MODE_COMPACT)
                    }
                } else {
                    tvThirdPrice.text =
                        Html.fromHtml(
                            (java.lang.String.format(
                                "%s</font>",
                                formattedSalePrice2,
                            )
                                    ), Html.FROM_HTML_MODE_COMPACT
                        )
                }
            }
            // Queued on the parent's message loop, this resizes the background to exactly the
            // parent height. Whichever of this and the global-layout listener runs later sets the
            // final height.
            rlParent.post {
                acvBackground.layoutParams = (acvBackground.layoutParams as RelativeLayout.LayoutParams).apply {
                    this.width = RelativeLayout.LayoutParams.MATCH_PARENT
                    this.height = rlParent.height
                }
            }
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settings = ApiData.getSettingsData(requireContext())

        if (settings != null) {
            val filteredSettings = settings.filter { item -> item.id == "woocommerce_enable_review_rating" }
            val filteredReviews = settings.filter { item -> item.id == "woocommerce_enable_reviews" }

            // Ratings show only when both store settings exist and equal "yes"; a missing entry
            // counts as off. When settings are null, visibility is left as inflated.
            if (filteredReviews.isNotEmpty() && filteredReviews[0].value == "yes" && filteredSettings.isNotEmpty() && filteredSettings[0].value == "yes") {
                rBrating1.visibility = View.VISIBLE
                rBrating2.visibility = View.VISIBLE
                rBrating3.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the first rating's space in the layout, while GONE collapses the
                // other two.
                rBrating1.visibility = View.INVISIBLE
                rBrating2.visibility = View.GONE
                rBrating3.visibility = View.GONE
            }
        }

        // Button color
        let {
            // Without app_data the plain colour string is used. With app_data, only the first
            // colour's hex applies. An empty colour list leaves the button colour unchanged.
            if (item.style.section_button_color_object?.app_data == null) {
                cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
            } else if (!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                val color = item.style.section_button_color_object.app_data.colors!![0].hex
                cvMoreInfo.setCardBackgroundColor(resolveColor(color))
            }
        }

        // The arrow icon is tinted with the button text colour so it matches the button label.
        ivMoreInfo.imageTintList = ColorStateList.valueOf(getSectionButtonTextColor(item))

        // All three rows get click handlers whenever the list is non-empty, each with its fixed
        // index.
        if (!item.value.isNullOrEmpty()) {
            rlFirstProduct.setOnClickListener { openProduct(0, item) }
            rlSecondProduct.setOnClickListener { openProduct(1, item) }
            rlThirdProduct.setOnClickListener { openProduct(2, item) }
        }

        cvMoreInfo.setOnClickListener {
            // Unknown action strings do nothing. "category" and "category_by_id" take the same
            // route.
            when (item.style.section_button_action) {
                "category" -> AppUtils.openCategoryFromDeeplinkUpdated(
                    listDataItem = listDataItem,
                    productCategoryData = item.style.section_button_popover,
                    activity = requireContext()
                )

                "screen" -> AppUtils.openNativeScreenFromDeeplinkUpdated(
                    listDataItem = listDataItem,
                    nativeLink = item.style.section_button_popover,
                    activity = requireContext()
                )

                "product" -> {
                    AppUtils.openProductFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        productId = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }

                "post" -> {
                    AppUtils.openPostFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        postId = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }

                "page" -> {
                    AppUtils.openPageFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        pageID = item.style.section_button_popover,
                        linkValue = listDataItem?.more_info_link_value,
                        activity = requireContext()
                    )
                }
                "tag" -> {
                    AppUtils.openTagFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        tagData = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }
                "borderlessListing" -> {
                    AppUtils.crateBorderlessListingFromDeeplink(
                        listDataItem = listDataItem,
                        style = item.style.section_button_popover,
                        image = item.more_info_link_value,
                        activity = requireContext()
                    )
                }

                "custom" -> {
                    AppUtils.openCustomFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        customData = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }
                "category_by_id" -> {
                    AppUtils.openCategoryFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        productCategoryData = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }

                "external" -> {
                    AppUtils.openExternalWebLink(
                        listDataItem, item.style.section_button_popover, activity
                    )
                }

                "deeplink" -> {
                    // A null popover is passed as an empty string. A product link opens by its
                    // extracted number; anything else opens as an external link.
                    AppUtils.isProductFromDeepLink(
                        item.style.section_button_popover ?: "",
                        onResult = { isProduct, extractedNumber ->
                            if (isProduct) {
                                AppUtils.openProductFromDeeplinkUpdated(
                                    listDataItem = listDataItem,
                                    productId = extractedNumber.toString(),
                                    activity = requireContext()
                                )
                            } else {
                                AppUtils.openExternalWebLink(
                                    listDataItem, item.style.section_button_popover, activity
                                )
                            }
                        }
                    )
                }

                else -> {}
            }

        }
    }
}
