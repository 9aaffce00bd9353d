package dashboard

import base.BaseRepository
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.viewmodel.ProductDetailView
import base.BaseFragment
import connectivity.NetworkListener
import app.binding.MainTabsBinding
import colors.ColorUtils
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import theme.PaymentMethods
import theme.ThemeColors
import titlebar.TitleBarListener

class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(), ProductDetailContract,TitleBarListener,
    NetworkListener, RefreshListener {

    val accentColor: Long

    fun updateCartQuantity(value: Value, quantity: Int) {
        val context = requireContext()
        val cartList = ApiData.instance!!.getCartProducts(context)
        // Simple products are matched on the cart item id; every other type is matched on the
        // item's variationId, which holds the id as a string.
        val itemIndex = if (value.type == "simple") {
            cartList.indexOfFirst { it.id == value.id }
        } else {
            cartList.indexOfFirst { it.variationId == value.id.toString() }
        }

        // A quantity of 0 removes the found entry and refreshes the cart. Any other quantity
        // updates an existing entry or adds a new one.
        if (quantity == 0) {
            // remove
            ApiData.instance!!.removeCartItem(itemIndex, context)
            viewModel3.cartUpdated.value = true
        } else {
            if (itemIndex >= 0) {
                // update quantity
                ApiData.instance!!.updateCartItemQuantity(context, value.id, quantity.toString())
            } else {
                // add new
                addToCart(value)
            }
        }
        // These run on every branch, so the cart count and coupon state are refreshed after a
        // remove, an update or an add.
        variationsViewModel.loadCartCount(context)
        variationsViewModel.notifyCouponApplied()
    }

    fun updateHeartIcon(selected: Boolean) {
        if(selected.not()) {
            // The unselected heart is tinted with accentColor.
            binding.iconEleven.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_heart_product_details_unselected
                    )
                )
                setColorFilter(
                    ColorUtils.toArgb(
                        accentColor
                    )
                )
            }
        }else{
            binding.iconEleven.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_heart_product_details_selected
                    )
                )
                // The tint is cleared so a tint left from the unselected state does not recolour
                // the selected drawable.
                clearColorFilter()
            }
        }
    }

    fun updateWishlistIcon(selected: Boolean) {
        binding.titleBar.apply {
            val ti = ColorUtils.toArgb(ThemeColors.titleBarIconColor())
            if (selected) {
                // The same view can still carry the title-bar tint from the unselected state, so
                // it is cleared before the added-icon drawable is shown.
                iconOne?.clearColorFilter()
                iconOne?.setImageDrawable(
                    resources.getDrawable(R.drawable.ic_wishlist_added)
                )
            } else {
                // The unselected icon takes the theme's title-bar icon colour.
                iconOne!!.setColorFilter(
                    ti
                )
                iconOne?.setImageDrawable(
                    resources.getDrawable(R.drawable.img_wish)
                )
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun loadHtmlDescription(description: WebView, html: String) {

        var header = ""

        var body = ""

        val displayMetrics = DisplayMetrics()
        val screenWidth = displayMetrics.widthPixels
        val imageWidth = (screenWidth / 3) - 10
        val newText = html

        // Keep only the text before the first '[' or ']'
        for (theChar in newText) {
            if (theChar.toString() != "[" && theChar.toString() != "]") {
                body += theChar.toString()
            } else {
                // For "Size[M]" the body becomes "Size". Input that starts with a bracket leaves
                // the body empty.
                break
            }
        }

        // The body text is white under the DARK theme and near-black otherwise. The page
        // background stays transparent, so the WebView's transparent background shows through.
        header = "<style>" +
                "@font-face" +
                "{" +
                "font-family: 'Poppins-Light';" +
                "src: local('Poppins-Light'),url('file:///android_asset/axiforma_regular.otf') format('opentype');" +
                "font-weight: normal;" +
                "}" +
                "a" +
                "{" +
                "text-decoration:none !important;" +
                "color:blue !important;" +
                "}" +
                "img" +
                "{" +
                "max-width: 100%;" +
                "height: auto;" +
                "}" +
                "image" +
                "{" +
                "max-width: 100%;" +
                "background-color: transparent;" +
                "height: auto;" +
                "}" +
                "object" +
                "{" +
                "max-width: 100%;" +
                "height: auto;" +
                "}" +
                "video" +
                "{" +
                "max-width:  100% !important;;" +
                "height: auto;" +
                "}" +
                "div" +
                "{" +
                "max-width:  100% !important;;" +
                "height: auto;" +
                "}" +
                "table" +
                "{" +
                "max-width: 100% !important;" +
                "height: auto;" +
                "}" +
                "tbody" +
                "{" +
                "max-width: 100% !important;" +
                "height: auto;" +
                "}" +
                "td" +
                "{" +
                "max-width: 100% !important;" +
                "height: auto;" +
                "}" +
                "iframe" +
                "{" +
                "max-width: 100%;" +
                "width:100% !important;" +
                "}" +
                "body" +
                "{" +
                "font-family:Poppins-Light !important;font-size:" + 14 + "px !important;color: " + (if (ThemeColors.appTheme == PaymentMethods.PaymentResult.DARK) "#ffffff" else "#1a1a1a") + ";background-color: transparent;" +
                "font-weight: normal !important;" +
                "letter-spacing: normal !important;" +
                "margin: 0;" +
                "}" +
                "ul" +
                "{" +
                "padding-left:15px!important" +
                "}" +
                "</style>"

        description.settings.javaScriptEnabled = true
        description.setBackgroundColor(Color.TRANSPARENT)
        val complete_description =
            "$header <HTML><HEAD><meta name=\"viewport\" content=\"width=${imageWidth}px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>$body</BODY></HTML>"
        Log.i("Base Library", complete_description)
        description.loadDataWithBaseURL(
            null,
            complete_description,
            "text/html",
            "UTF-8",
            null
        )

        description.webViewClient = LinkInterceptClient()
    }

    inner class LinkInterceptClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            // A request without a URL is dropped. Returning true stops the WebView from loading
            // anything.
            val url = request?.url ?: return true

            // Open in in-app fragment
            val fragment = WebPageFragment()
            val bundle = Bundle()
            bundle.putString("url", url.toString())
            fragment.arguments = bundle

            navigateTo(fragment)
            // Returning true keeps the WebView from loading the link itself. The URL opens in
            // WebPageFragment instead, passed under the "url" key.
            return true // we handled it
        }

    }


}
