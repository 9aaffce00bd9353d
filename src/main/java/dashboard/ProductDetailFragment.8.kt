package dashboard

import base.BaseRepository
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.MainTabsBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.network.NetworkListener
import base.BaseFragment
import ui.callbacks.ClickHandler
import app.ui.callbacks.ViewCartClickHandler
import app.ui.product.ItemId
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import titlebar.TitleBarListener
import utils.AppUtils
import theme.PaymentMethods.PaymentResult
import colors.ColorUtils
import utils.NetworkUtils
import theme.ThemeColors
import app.utils.AnimationEndListener
import config.AppConfig
import app.viewmodel.ProductDetailView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class ProductDetailFragment: BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(),ProductDetailContract,
    TitleBarListener, NetworkListener,
    RefreshListener {
    val values = ArrayList<Value>()
    var isFeatured = false
    var cartCount = 0
    var inWishlist = false
    var imageUrl = ""
    lateinit var defaultData: DefaultData
    val accentColor: Long
    val highlightColor: Long

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.CART) {
            navigateTo(CartFragment())
        } else if (button == AMSTitleBar.RightButton.WISH) {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                // Variations are stored in the wishlist under their parent product
                val pdtId = when {
                    (viewModel as ProductDetailView).product.type != "simple" -> {
                        // A null or zero parent_id means the product has no parent, so its own id
                        // is used.
                        if ((viewModel as ProductDetailView).product.parent_id != null) {
                            if ((viewModel as ProductDetailView).product.parent_id == 0) {
                                (viewModel as ProductDetailView).product.id.toString()
                            } else {
                                (viewModel as ProductDetailView).product.parent_id.toString()
                            }
                        } else {
                            (viewModel as ProductDetailView).product.id.toString()
                        }
                    }
                    else -> {
                        (viewModel as ProductDetailView).product.id.toString()
                    }
                }
                // The heart icon flips before the server answers. inWishlist changes only inside
                // the callback, so it keeps the old state until the request returns.
                if (inWishlist) {
                    updateHeartIcon(false)
                    removeFromWishlist(pdtId) {
                        inWishlist = false
                    }
                } else {
                    updateHeartIcon(true)
                    addToWishlist(pdtId) {
                        inWishlist = true
                    }
                }
            } else {
                AppUtils.resolveText(getString(R.string.network_offline)) {
                    Toast.makeText(
                        requireContext(),
                        it,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onItemSelected2(item: ItemId) {
        // Ids are compared as strings because ItemId carries a String id.
        val list = values.filter { it.id.toString() == item.id }
        if (list.isNotEmpty()) {
            // Reached only when item.id equals the string form of a value id.
            openVariant(list[0], item.id?.toInt()!!)
        }
    }

    override fun onDismiss() {
    }

    override fun updateCartQuantity(item: ItemId, updatedQuantity: Int) {
        // Expects item to match an entry in values, since the first match is taken without a
        // check.
        val value = values.filter { it.id.toString() == item.id }[0]
        // This is -1 when the variation is not in the cart yet.
        val existingIndex = ApiData.instance!!.getCartProducts(requireContext()).indexOfFirst { cartProductItem ->
            cartProductItem.value?.id == value.id
        }
        // A quantity of zero removes the line instead of storing a zero count.
        if(updatedQuantity == 0) {
            ApiData.instance!!.removeCartItem(existingIndex, requireContext())
        } else {
            // An existing line only gets its quantity changed. Otherwise a full cart item is built
            // from the variation.
            if(existingIndex >= 0) {
                ApiData.instance!!.updateCartItemQuantity(
                    requireContext(), value.id!!,
                    updatedQuantity.toString()
                )
            } else {
                val cartItem = CartProductItem()

                val defaultData = ApiData.instance!!.getDefaultData(requireContext())
                val settingsData = ApiData.instance!!.getSettingsData(requireContext())
                // The first price is the old (regular) price and the second is the price charged.
                val (firstPrice, secondPrice) = NetworkUtils.getProductPrices(value, defaultData)

                cartItem.name = value.name.toString()
                cartItem.oldPrice = NetworkUtils.formatPrice(
                    firstPrice, settingsData,
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                )
                cartItem.price = NetworkUtils.formatPrice(
                    secondPrice,
                    settingsData,
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                )
                cartItem.quantity = updatedQuantity.toString()
                cartItem.imageUrl = if (value.images?.isNotEmpty() == true) {
                    value.images?.get(0)?.medium ?: ""
                } else {
                    ""
                }
                cartItem.id = value.id
                cartItem.points = 0
                cartItem.stockStatus = value.stock_status
                cartItem.value = value
                cartItem.onSale = value.on_sale
                cartItem.originalProduct = value

                ApiData.instance!!.addCartItem(requireContext(), cartItem)
            }
        }
        getViewModel3().cartUpdated.observe(viewLifecycleOwner, CartCountObserver(this))
        getVariationsViewModel().loadCartCount(requireContext())
        getVariationsViewModel().notifyCouponApplied()
    }

    fun addToCart(value: Value) {
        val cartProductItem = CartProductItem()
        val settingsData = ApiData.instance!!.getSettingsData(requireContext())
        // Name and quantity are read from the bound views, so they reflect what the screen
        // currently shows.
        cartProductItem.name = (binding as MainTabsBinding).labelSix.text.toString()
        cartProductItem.oldPrice = NetworkUtils.formatPrice(
            (binding as MainTabsBinding).labelFive.text.toString(),
            settingsData, Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        cartProductItem.price = NetworkUtils.formatPrice(
            (binding as MainTabsBinding).labelFour.text.toString(),
            settingsData, Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        cartProductItem.quantity = (binding as MainTabsBinding).searchInput.text.toString()
        cartProductItem.imageUrl = imageUrl
        cartProductItem.id = value.id
        // A variation is stored under its parent's id, with its own id kept as variationId. A
        // missing parent_id becomes 0.
        if (value.type != "simple") {
            cartProductItem.selectedAttributes.addAll(value.attributes ?: ArrayList())
            cartProductItem.id = value.parent_id ?: 0
            cartProductItem.variationId = value.id.toString()
        } else {
            cartProductItem.id = value.id
            cartProductItem.variationId = ""
        }
        val (firstPrice, secondPrice) = NetworkUtils.getProductPrices(
            value,
            defaultData
        )
        // These overwrite the label-based prices set above with prices computed from value.
        cartProductItem.oldPrice = NetworkUtils.formatPrice(
            firstPrice, settingsData,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        cartProductItem.price = NetworkUtils.formatPrice(
            secondPrice,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        cartProductItem.points = cartCount
        cartProductItem.stockStatus = (binding as MainTabsBinding).tvQuantity.text.toString()
        // Stock state is inferred from the label colour, so it is in stock only when the colour
        // equals R.color.in_stock.
        cartProductItem.inStock =
            (binding as MainTabsBinding).tvQuantity.currentTextColor ==
                ContextCompat.getColor(requireContext(), R.color.in_stock)
        cartProductItem.stockStatusVisible =
            (binding as MainTabsBinding).tvQuantity.visibility == View.VISIBLE
        cartProductItem.value = value
        cartProductItem.ratingCount = (viewModel as ProductDetailView).product.rating_count
        cartProductItem.averageRating =
            (viewModel as ProductDetailView).product.average_rating ?: ""
        cartProductItem.onSale = value.on_sale
        cartProductItem.originalProduct = (viewModel as ProductDetailView).product
        cartProductItem.attributes = (viewModel as ProductDetailView).attributes.joinToString(", ") { it.name ?: "" }
        ApiData.instance!!.addCartItem(requireContext(), cartProductItem)
        getViewModel3().cartUpdated.value = true
        getVariationsViewModel().notifyCouponApplied()

        // Featured products go straight on, while others show the slide-up confirmation panel.
        if (isFeatured) {
            navigateTo(CartFragment())
        } else {
            val drawable = GradientDrawable()
            drawable.setColor(ColorUtils.resolve(ThemeColors.current()))
            // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // This rounds the top corners by 10px and leaves the bottom square.
            drawable.cornerRadii = floatArrayOf(
                10f, 10f, 10f, 10f,
                0f, 0f, 0f, 0f
            )

            val header = (binding as MainTabsBinding).bottomView
            header.root.visibility = View.VISIBLE
            header.titleText.setTextColor(ColorUtils.resolve(highlightColor))
            val animationView = header.clMain
            val listener = BottomViewAnimationCallback(this)
            animationView.visibility = View.VISIBLE
            // Slide the panel up from below its own height
            val animate = TranslateAnimation(
                0f, 0f,
                animationView.height.toFloat(), 0f
            )
            animate.setAnimationListener(AnimationEndListener(listener))
            animate.duration = 500
            // fillAfter keeps the panel at its end position once the 500 ms animation finishes.
            animate.fillAfter = true
            animationView.startAnimation(animate)
            (binding as MainTabsBinding).bottomView.clMain.background = drawable
            if (AppConfig.currentTheme(requireContext()) == PaymentResult.DARK) {
                header.closeButton.setImageResource(R.drawable.cross_light_dark)
            } else {
                header.closeButton.setImageResource(R.drawable.cross_light)
            }
            header.closeButton.setOnClickListener(ClickHandler(this, 3))
            header.viewCartButton.setButtonText(getString(R.string.view_cart).uppercase())
            header.viewCartButton.setOnClickListener(ViewCartClickHandler(this, 2))
        }
        // The cart count reloads in both branches so the badge matches the item just added.
        getVariationsViewModel().loadCartCount(requireContext())

        (binding as MainTabsBinding).btnAddCart.visibility = View.GONE
        (binding as MainTabsBinding).composeContent.setBackgroundStyle(
            ThemeColors.sectionBackground(null)
        )
        (binding as MainTabsBinding).rlCartCount.visibility = View.VISIBLE
    }

    override fun removeFromWishlist(id: String, callback: (Boolean) -> Unit) {
        // Without a stored login the token is empty, and the user is sent to login instead of
        // calling the API.
        val accessToken = ApiData.instance!!.getLoginData(requireContext())?.access_token ?: ""
        if(accessToken.isNotEmpty()) {
            // The token is sent as a bearer credential in the Authorization header value.
            val authHeader = "Bearer " + accessToken
            val wishList = AddWishList(
                id
            )

            (binding as MainTabsBinding).progressBar.visibility = View.VISIBLE
            val viewModel = viewModel as ProductDetailView
            val apiUrl = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!
            viewModel.removeFromWishlist(apiUrl, wishList, authHeader) {
                callback(it)
            }

        } else {
            navigateTo(LoginFragment())
        }
    }
}
