/*
 * Handles the "more" tap of a home section by reading the section's style. onClick matches
 * section_button_action against a fixed set of action names and hands the item and its
 * section_button_popover value to the matching AppUtils opener. Any other action, or a missing
 * item or style, falls through to openSectionList, which navigates inside the fragment to the
 * cart, a post category list or a product list. The kind given by the constructors is read only in
 * that fallback, and only to tell the cart apart when no item was given.
 */
package adapters

import android.view.View
import androidx.core.os.bundleOf
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import dashboard.BlogCategoryFragment
import dashboard.CartFragment
import dashboard.DashboardFragment
import dashboard.ProductListFragment
import utils.AppUtils
import utils.crateBorderlessListingFromDeeplink
import utils.isProductFromDeepLink
import utils.openCategoryFromDeeplinkUpdated
import utils.openCustomFromDeeplinkUpdated
import utils.openExternalWebLink
import utils.openNativeScreenFromDeeplinkUpdated
import utils.openPageFromDeeplinkUpdated
import utils.openPostFromDeeplinkUpdated
import utils.openProductFromDeeplinkUpdated
import utils.openTagFromDeeplinkUpdated

/**
 * A home section's "more" button. A section with a section_button_action opens that target (as the
 * new-products section does); otherwise the section's own list: its products, the posts, or the cart.
 */
class MoreInfoClickListener(
    private val kind: Int,
    private val fragment: DashboardFragment,
    private val item: DashboardDataItem?
) : View.OnClickListener {

    /** Featured products. */
    constructor(fragment: DashboardFragment, item: DashboardDataItem) : this(2, fragment, item)

    /** A section without its item: kind 0 the post banner, 1 the cart products. */
    constructor(fragment: DashboardFragment, kind: Int) : this(kind, fragment, null)

    /** Post categories. */
    constructor(fragment: DashboardFragment, item: DashboardDataItem, kind: Int) : this(kind, fragment, item)

    /**
     * The fragment must be attached, since requireContext throws otherwise.
     */
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        // The popover value goes to every opener as the target. It is null when the item, its
        // style or the field itself is null.
        val popover = item?.style?.section_button_popover
        // A null item makes the subject null, which matches no name and lands in openSectionList.
        // Inside the named branches, item is known to be non-null. For "deeplink",
        // isProductFromDeepLink gets the popover (an empty string when null) and calls back: a
        // product opens by the reported id as text, and anything else opens as an external web
        // link.
        when (item?.style?.section_button_action) {
            "category", "category_by_id" -> AppUtils.openCategoryFromDeeplinkUpdated(item, popover, context)
            "screen" -> AppUtils.openNativeScreenFromDeeplinkUpdated(item, popover, context)
            "product" -> AppUtils.openProductFromDeeplinkUpdated(item, popover, context)
            "post" -> AppUtils.openPostFromDeeplinkUpdated(item, popover, context)
            "page" -> AppUtils.openPageFromDeeplinkUpdated(item, popover, item.more_info_link_value, context)
            "tag" -> AppUtils.openTagFromDeeplinkUpdated(item, popover, context)
            "borderlessListing" -> AppUtils.crateBorderlessListingFromDeeplink(item, popover, item.more_info_link_value, context)
            "custom" -> AppUtils.openCustomFromDeeplinkUpdated(item, popover, context)
            "external" -> AppUtils.openExternalWebLink(item, popover, fragment.activity)
            "deeplink" -> AppUtils.isProductFromDeepLink(popover.orEmpty()) { isProduct, id ->
                if (isProduct) AppUtils.openProductFromDeeplinkUpdated(item, id.toString(), context)
                else AppUtils.openExternalWebLink(item, popover, fragment.activity)
            }
            else -> openSectionList()
        }
    }

    /**
     * The section's own list, chosen by item and kind first and then by view_type and item_type.
     */
    private fun openSectionList() {
        val viewType = item?.style?.view_type
        when {
            // Only a missing item with kind 1 opens the cart. A missing item with any other kind,
            // such as the post banner's 0, has a null view_type and takes the post branch below.
            item == null && kind == 1 -> fragment.navigateTo(CartFragment())
            // A missing view_type or one starting with "blog" opens the post category list, titled
            // with the section label or an empty string.
            viewType == null || viewType.startsWith("blog") -> fragment.navigateTo(BlogCategoryFragment().apply {
                arguments = bundleOf("category_title" to item?.label.orEmpty())
            })
            else -> {
                // ApiData.instance must already be set, or the !! throws here.
                val api = ApiData.instance!!.getDefaultData(fragment.requireContext()).api_version_info
                // item_type picks a filter on the product search URL. "featured_products" appends
                // "?featured=true", "sale_products" appends "?on_sale=true", and any other type
                // appends nothing.
                val query = when (item.item_type) {
                    "featured_products" -> "?featured=true"
                    "sale_products" -> "?on_sale=true"
                    else -> ""
                }
                fragment.navigateTo(ProductListFragment().apply {
                    arguments = bundleOf(
                        "productListTitle" to item.label.orEmpty(),
                        "product_url" to api?.api_ams_wc_get_search_products?.apiUrl + query
                    )
                })
            }
        }
    }
}
