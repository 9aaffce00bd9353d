/*
 * Shows a category's, search's or filter's products as Compose cards, paged from
 * ProductListViewModel.productsFlow. onViewCreated fills the view model's categoryId, sort params
 * and default data before the list first collects. The filter button loads attributes, which open
 * a dialog. A picked term rewrites the attribute params and refreshes the held LazyPagingItems.
 * Card callbacks come through ProductStyles.Listener: opening a product, changing the server
 * wishlist (then the saved copy), and changing the cart line's quantity, which also refreshes the
 * cart count on the shared CartSummaryViewModel.
 */
package dashboard

import android.app.Application
import androidx.activity.ComponentDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBinding
import api.Resource
import api.ServiceLocator
import app.binding.FilterBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.filterSort.FilterResponse
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.repository.NetworkListener
import app.repository.coroutines.ProductListRepository
import app.ui.product.ItemId
import app.ui.product.ProductCardContent
import app.ui.product.ProductCardItem
import app.ui.product.ProductStyles
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel.addToWishList
import app.viewmodel.removeFromWishList
import base.BaseFragment
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import titlebar.TitleBarListener
import utils.NetworkUtils

/**
 * The paged product cards of a category, search or filter. Arguments: product_url (with its query),
 * filter_url, order and order_by (else the saved sort), productListTitle or postTitle.
 */
class ProductListFragment : BaseFragment<ProductListViewModel, ProductListFragment.Binding, ProductListRepository>(),
    TitleBarListener, NetworkListener, ProductStyles.Listener {

    /**
     * A hand-built view binding. The views are found by id in fragment_product_list, and a missing
     * id throws when the non-null property is assigned.
     */
    class Binding(val root: LinearLayout) : ViewBinding {
        val titleBar: AMSTitleBar = root.findViewById(R.id.ams_title_bar)
        val listView: ComposeView = root.findViewById(R.id.product_list_view)
        val empty: TextView = root.findViewById(R.id.tv_empty)
        override fun getRoot(): View = root
    }

    /**
     * Always empty here. Wishlist calls build their own Bearer header.
     */
    override val authToken = ""

    private val cart: CartSummaryViewModel by activityViewModels()

    /** The chosen filter terms: attribute slug to term slug. */
    private val filters = HashMap<String, String>()

    /** The shown pages; refreshed when the filters change. */
    var products: LazyPagingItems<Value>? = null
        /**
         * Assigned only by the Compose content, so it stays null until the list first composes.
         * Until then applyFilters refreshes nothing.
         */
        private set

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = ProductListRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = ProductListViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Binding(inflater.inflate(R.layout.fragment_product_list, container, false) as LinearLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, every lookup below yields null.
        val args = arguments ?: Bundle()
        // productListTitle is used if present, otherwise postTitle, otherwise "".
        binding.titleBar.setTitleBarHeading(args.getString("productListTitle") ?: args.getString("postTitle").orEmpty())
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // The Filter button appears only when a filter URL was passed. onRightButtonClick loads
        // that URL.
        if (!args.getString("filter_url").isNullOrEmpty()) {
            binding.titleBar.setOtherText(getString(R.string.filter))
            binding.titleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)
        }
        binding.titleBar.setTitleBarListener(this)
        // Arguments override the saved sort only when non-empty. For example, order_by "price"
        // with an empty order gives orderby "price" and the saved order.
        val (savedOrderBy, savedOrder) = NetworkUtils.getSortParams(ApiData.getSortOption(requireContext()))
        viewModel.categoryId = args.getString("product_url").orEmpty()
        // A mutable map, because applyFilters later adds and removes the attribute keys.
        viewModel.params = hashMapOf(
            "orderby" to (args.getString("order_by")?.takeIf { it.isNotEmpty() } ?: savedOrderBy),
            "order" to (args.getString("order")?.takeIf { it.isNotEmpty() } ?: savedOrder)
        )
        viewModel.defaultData = ApiData.getDefaultData(requireContext())
        viewModel.listener = this
        viewModel.wishListAdded.observe(viewLifecycleOwner) { if (it is Resource.Success) ApiData.saveWishlist(requireContext(), it.value) }
        viewModel.wishListResult.observe(viewLifecycleOwner) { if (it is Resource.Success) ApiData.saveWishlist(requireContext(), it.value) }
        // Each successful attribute load opens a new filter dialog.
        viewModel.filterResult.observe(viewLifecycleOwner) { if (it is Resource.Success) showFilters(it.value) }
        val styles = ProductStyles(requireContext(), this)
        binding.listView.setContent {
            // Each recomposition stores the current paging items, so applyFilters refreshes the
            // list being shown.
            val pages = viewModel.productsFlow.collectAsLazyPagingItems().also { products = it }
            LazyColumn {
                items(pages.itemCount) { index ->
                    pages[index]?.let { product ->
                        val item = remember(product.id) { ProductCardItem(product, requireContext()) }
                        ProductCardContent(item, styles).renderContent()
                    }
                }
            }
        }
    }

    /**
     * Only page 1 decides the empty label. An error toast shows on any page.
     */
    override fun onPageLoaded(page: Int, count: Int, error: String?) {
        if (page == 1) binding.empty.visibility = if (count == 0) View.VISIBLE else View.GONE
        if (error != null) Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun openItem(item: ItemId) {
        // Items come from this fragment's ProductCardItem cards, so the cast holds for them.
        val product = (item as ProductCardItem).product
        ApiData.saveProduct(requireContext(), product, "")
        navigateTo(ProductDetailFragment().apply { arguments = Bundle().apply { putInt("product_id", product.id) } })
    }

    override fun addFavorite(id: String, done: () -> Unit) = changeWishlist(id, true, done)

    override fun removeFavorite(id: String, done: () -> Unit) = changeWishlist(id, false, done)

    /** Adds or removes id on the server; once done, the saved wishlist holds the change. */
    private fun changeWishlist(id: String, add: Boolean, done: () -> Unit) {
        val context = requireContext()
        val accessToken = ApiData.getLoginData(context)?.access_token
        if (accessToken.isNullOrEmpty()) {
            Toast.makeText(context, R.string.login_for_wishlist, Toast.LENGTH_SHORT).show()
            return
        }
        val urls = ApiData.getDefaultData(context).api_version_info
        val onResult = { ok: Boolean ->
            if (ok) {
                ApiData.saveWishlist(context, ApiData.getWishListModels(context).apply { remove(id); if (add) add(id) })
                done()
            } else {
                Toast.makeText(context, if (add) R.string.wishlist_add_error else R.string.wishlist_remove_error, Toast.LENGTH_SHORT).show()
            }
        }
        // A missing endpoint gives an empty URL.
        if (add) viewModel.addToWishList(urls?.api_ams_wc_post_wishlist_add?.apiUrl.orEmpty(), AddWishList(id), "Bearer $accessToken", onResult)
        else viewModel.removeFromWishList(urls?.api_ams_wc_post_wishlist_remove?.apiUrl.orEmpty(), AddWishList(id), "Bearer $accessToken", onResult)
    }

    /** The card's stepper: the product's cart line takes quantity (0 removes it), a new line is built as on home. */
    override fun updateQuantity(item: ItemId, quantity: Int) {
        val context = requireContext()
        val product = (item as ProductCardItem).product
        // Only a line of this product without a variation matches. Variation lines of the same
        // product are left alone.
        val index = ApiData.getCartProducts(context).indexOfFirst { it.id == product.id && it.variationId.isEmpty() }
        when {
            // Quantity 0 with no matching line does nothing. An existing line is updated by
            // product id. Otherwise a new line is built from the product.
            quantity == 0 -> if (index >= 0) ApiData.removeCartItem(index, context)
            index >= 0 -> ApiData.updateCartItemQuantity(context, product.id, quantity.toString())
            else -> ApiData.addCartItem(context, CartProductItem().apply {
                // The regular and current prices are stored already formatted for display.
                val (regular, price) = NetworkUtils.getProductPrices(product, ApiData.getDefaultData(context))
                id = product.id
                name = product.name.orEmpty()
                oldPrice = NetworkUtils.formatPrice(context, regular)
                this.price = NetworkUtils.formatPrice(context, price)
                this.quantity = quantity.toString()
                imageUrl = product.images?.firstOrNull()?.medium.orEmpty()
                stockStatus = product.stock_status
                value = product
                onSale = product.on_sale
                originalProduct = product
            })
        }
        // Runs after every case, so the cart badge follows each change.
        cart.loadCartCount(context)
    }

    /** The filter screen: each attribute's terms; a tap picks (or drops) a term and lists the products again. */
    private fun showFilters(attributes: List<FilterResponse>) {
        // The filter screen's binding is built in code rather than inflated. The title bar and
        // filter view are stacked in a vertical LinearLayout inside the root.
        val filter = FilterBinding(RelativeLayout(requireContext()), AMSTitleBar(requireContext()), AMSFilterComposeView(requireContext()))
        // A full-screen light theme without an action bar.
        val dialog = ComponentDialog(requireContext(), android.R.style.Theme_Material_Light_NoActionBar)
        filter.root.addView(LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(filter.titleBar)
            addView(filter.filterView)
        })
        filter.titleBar.setTitleBarHeading(getString(R.string.filter))
        filter.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        filter.titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = dialog.dismiss()
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
            override fun onTextChanged(textValue: String) {}
        })
        filter.filterView.addView(ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                    attributes.forEach { attribute ->
                        val slug = attribute.slug.orEmpty()
                        Text(attribute.name.orEmpty(), fontWeight = FontWeight.Bold)
                        // Terms are read as maps, and only their "slug" entry is used. Terms
                        // without one are skipped.
                        attribute.terms.orEmpty().mapNotNull { (it as? Map<*, *>)?.get("slug")?.toString() }.forEach { term ->
                            Text((if (filters[slug] == term) "✓ " else "") + term, Modifier.padding(8.dp).clickable {
                                // Every tap applies the change and closes the dialog, so picking
                                // several terms takes several openings.
                                if (filters[slug] == term) filters.remove(slug) else filters[slug] = term
                                applyFilters()
                                dialog.dismiss()
                            })
                        }
                    }
                }
            }
        })
        dialog.setContentView(filter.root)
        dialog.show()
    }

    /** The chosen terms go to the list as attribute/attribute_term (comma lists) and the list reloads. */
    private fun applyFilters() {
        // Both keys are removed first, so dropping the last term clears them from the request.
        viewModel.params.remove("attribute")
        viewModel.params.remove("attribute_term")
        viewModel.hasFilter = filters.isNotEmpty()
        if (filters.isNotEmpty()) {
            // For example, {color: red, size: large} gives attribute "color,size" and
            // attribute_term "red,large". The two lists line up by position because a HashMap
            // iterates its keys and values in the same order.
            viewModel.params["attribute"] = filters.keys.joinToString(",")
            viewModel.params["attribute_term"] = filters.values.joinToString(",")
        }
        // Reloads the list from its first page with the new params.
        products?.refresh()
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Only the Filter text button loads filters. Other right buttons do nothing.
        if (button == AMSTitleBar.RightButton.OTHER_TEXT) viewModel.loadFilters(arguments?.getString("filter_url").orEmpty())
    }

    override fun onTextChanged(textValue: String) {}
}
