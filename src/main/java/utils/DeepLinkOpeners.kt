package utils

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.ui.activities.HomeActivity
import dashboard.BlogPostFragment
import dashboard.ProductDetailFragment
import dashboard.ProductListFragment

// The deep-link openers of AppUtils: a home section's "more" target by its section_button_action,
// section_button_popover carrying the value. Each opens its screen over the one in front.

private fun Context.show(fragment: Fragment, args: Bundle) {
    fragment.arguments = args
    (this as? HomeActivity)?.showFragment(fragment, true)
}

/** The product list of a search query (e.g. "category=15"), titled by the section. */
private fun Context.openProductList(listDataItem: DashboardDataItem?, query: String) {
    val api = ApiData.instance!!.getDefaultData(this).api_version_info
    val (orderBy, order) = NetworkUtils.getSortParams(ApiData.instance!!.getSortOption(this))
    show(ProductListFragment(), bundleOf(
        "productListTitle" to listDataItem?.label.orEmpty(),
        "product_url" to api?.api_ams_wc_get_search_products?.apiUrl + "?" + query,
        "filter_url" to api?.api_ams_wc_get_product_attributes_and_terms?.apiUrl,
        "order" to order, "order_by" to orderBy, "is_sticky" to true
    ))
}

/** productCategoryData is the category id. */
fun AppUtils.openCategoryFromDeeplinkUpdated(listDataItem: DashboardDataItem?, productCategoryData: String?, activity: Context) =
    activity.openProductList(listDataItem, "category=${productCategoryData.orEmpty()}")

/** nativeLink is a screen type, as a menu entry's object type. */
fun AppUtils.openNativeScreenFromDeeplinkUpdated(listDataItem: DashboardDataItem?, nativeLink: String?, activity: Context) {
    (activity as? HomeActivity)?.openMenuItem(CustomMenuItem(0, emptyList(), nativeLink.orEmpty(), "", "", listDataItem?.label.orEmpty(), "", ""))
}

fun AppUtils.openProductFromDeeplinkUpdated(listDataItem: DashboardDataItem?, productId: String?, activity: Context) {
    val id = productId?.toIntOrNull() ?: return
    activity.show(ProductDetailFragment(), bundleOf("product_id" to id))
}

fun AppUtils.openPostFromDeeplinkUpdated(listDataItem: DashboardDataItem?, postId: String?, activity: Context) =
    activity.show(BlogPostFragment(), bundleOf("postId" to postId.orEmpty(), "fromPost" to true, "from_home_screen" to true))

/** A page opens in the app; linkValue, the page's link, is not needed for that. */
fun AppUtils.openPageFromDeeplinkUpdated(listDataItem: DashboardDataItem?, pageID: String?, linkValue: String?, activity: Context) =
    activity.show(BlogPostFragment(), bundleOf("pageId" to pageID.orEmpty(), "pageTitle" to listDataItem?.label.orEmpty(), "from_home_screen" to true))

/** The products of a tag (tagData is the tag id). */
fun AppUtils.openTagFromDeeplinkUpdated(listDataItem: DashboardDataItem?, tagData: String?, activity: Context) =
    activity.openProductList(listDataItem, "tag=${tagData.orEmpty()}")

/** A product listing without borders: style is its search query, image its banner. */
fun AppUtils.crateBorderlessListingFromDeeplink(listDataItem: DashboardDataItem?, style: String?, image: String?, activity: Context) =
    activity.openProductList(listDataItem, style.orEmpty())

/** customData is "<rest_base>/<id>" of a custom post. */
fun AppUtils.openCustomFromDeeplinkUpdated(listDataItem: DashboardDataItem?, customData: String?, activity: Context) {
    val restBase = customData.orEmpty().substringBefore('/')
    activity.show(BlogPostFragment(), bundleOf(
        "custom_api" to true, "rest_base" to restBase, "post_type" to restBase,
        "id" to customData.orEmpty().substringAfter('/', ""), "customTitle" to listDataItem?.label.orEmpty()
    ))
}

/** Opens the link outside the app. */
fun AppUtils.openExternalWebLink(listDataItem: DashboardDataItem?, link: String?, activity: FragmentActivity?) {
    if (activity != null && !link.isNullOrEmpty()) NetworkUtils.openUrl(activity, link)
}

/** Whether link is a product's (".../product/<id>" or "?p=<id>" / "?product_id=<id>"), with the id. */
fun AppUtils.isProductFromDeepLink(link: String, onResult: (Boolean, Int?) -> Unit) {
    val id = (Regex("/product/(\\d+)").find(link) ?: Regex("[?&](?:p|product_id)=(\\d+)").find(link))
        ?.groupValues?.get(1)?.toIntOrNull()
    onResult(id != null, id)
}
