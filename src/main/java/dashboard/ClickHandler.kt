/*
 * Routes one click listener across several screens: each kind value casts target to the type its
 * branch expects and acts on it. The branches save checkout fields and then register or navigate,
 * reload default data, toggle a wishlist entry, switch an apps view between list and grid, or
 * forward title-bar clicks. If kind does not match target's real type, the click throws
 * ClassCastException.
 */
package dashboard

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiUrls
import config.GlobalSettings
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.checkoutFields.MetaDataField
import utils.AppUtils
import utils.NetworkUtils
import myapps.MyAppsGridAdapter
import myapps.MyAppsGridListener
import myapps.MyAppsItemClickListener
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import com.google.gson.Gson

// Click listener shared by several screens; kind selects which action runs on target.
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Hides the soft keyboard first, using the fragment's window token, but only when both
            // its view and activity are attached.
            0 -> { val f = target as CheckoutFieldsFragment
        f.view?.let {
            f.activity?.let { act ->
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        // Collects only fields that are enabled and not default, in billing, shipping, then
        // additional order; null names or inputs become empty strings.
        val fields = mutableListOf<MetaDataField>()
        f.checkoutFields?.let { fd ->
            fd.checkout_billing_fields?.forEach { fld ->
                if (fld.isEnabled && !fld.isDefaultField) fields.add(MetaDataField(fld.field_name ?: "", fld.userInput ?: ""))
            }
            fd.checkout_shipping_fields?.forEach { fld ->
                if (fld.isEnabled && !fld.isDefaultField) fields.add(MetaDataField(fld.field_name ?: "", fld.userInput ?: ""))
            }
            fd.checkout_additional_fields?.forEach { fld ->
                if (fld.isEnabled && !fld.isDefaultField) fields.add(MetaDataField(fld.field_name ?: "", fld.userInput ?: ""))
            }
        }
        // The list is always saved as JSON, even when empty, before any registration or
        // navigation.
        ApiData.instance!!.saveCheckoutFields(f.requireContext(), Gson().toJson(fields))
        // While loading or refreshing, a user is registered from the locally stored billing; if no
        // billing is stored, this click does nothing more.
        if (f.isLoading || f.isRefreshing) {
            val billing = ApiData.instance!!.loadLocalBilling(f.requireContext())
            if (billing != null) {
                with(f.binding) {
                    progressBar.visibility = View.VISIBLE
                }
                val viewModel = f.viewModel
                // Throws if the default data lacks the register endpoint URL.
                val apiUrl = f.defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!
                val params: HashMap<String, Any?> = hashMapOf("email" to billing.email, "password" to "", "first_name" to billing.first_name,
                    "last_name" to billing.last_name, "register_type" to "0", "social_access_token" to "", "social_id" to "", "phone" to "", "billing" to billing)
                val shipping = ApiData.instance!!.loadLocalShipping(f.requireContext())
                if (shipping != null) params["shipping"] = shipping
                viewModel.additionalFieldRegisterUser(apiUrl, params)
            }
        } else {
            if (NetworkUtils.isCartEmpty) {
                // With an empty cart, a discountRate of exactly 0f goes straight to order status
                // marked processing; any other rate goes to payment methods.
                if (f.discountRate == 0f) {
                    f.navigateTo(OrderStatusFragment().apply { arguments = Bundle().apply { putString("order_status", "processing") } })
                } else {
                    f.navigateTo(PaymentMethodsFragment())
                }
            } else {
                f.navigateTo(ShippingFragment())
            }
        } }
            1 -> { val f = target as DefaultDataFragment
        // The email is generated before the reload, whether or not the network is up.
        NetworkUtils.generateEmail(f.requireContext(), GlobalSettings.supportEmail, GlobalSettings.supportSubject, f.getString(R.string.app_name))
        with(f.binding) {
            progressBar.visibility = View.VISIBLE
        }
        if(NetworkUtils.isNetworkAvailable(f.requireContext())) {
            val viewModel = f.viewModel
            viewModel.getDefaultData("${ApiUrls.baseUrl}/api/default")
            f.viewModel.defaultDataResponse.observe(f.viewLifecycleOwner, DefaultDataLoadObserver(f))
        } else {
            // Offline, cached default data is passed straight to the fragment instead.
            f.onDefaultDataLoaded(ApiData.instance!!.getDefaultData(f.requireContext()))
        } }
            2 -> { val f = target as ProductDetailFragment
        if (NetworkUtils.isNetworkAvailable(f.requireContext())) {
            // Non-simple products with a nonzero parent_id use the parent's id, e.g. parent_id 42
            // gives "42"; parent_id 0 or null, or a simple product, uses the product's own id.
            val productId = if (f.viewModel.product.type != "simple") {
                if (f.viewModel.product.parent_id != null) {
                    if (f.viewModel.product.parent_id == 0)
                        f.viewModel.product.id.toString()
                    else f.viewModel.product.parent_id.toString()
                } else f.viewModel.product.id.toString()
            } else f.viewModel.product.id.toString()
            // The current wishlist state decides whether this click removes or adds, and each call
            // gets its own completion action.
            if (f.isProductInWishlist) f.removeFromWishlist(productId, WishlistRemovedAction(f))
            else f.addToWishlist(productId, WishlistAddedAction(f))
        } else AppUtils.showToast(f.getString(R.string.network_offline), ShowToastAction2(f))
        }
            3 -> { val v = target as AMSMyAppsView
        // Toggles between the list layout (1) and the grid layout (0).
        when (v.layoutMode) {
            0 -> { v.layoutMode = 1
        v.gridView.setImageResource(R.drawable.menu_app_grid)
        v.showListLayout()
        v.myAppsListener?.onListMode() }
            1 -> { v.layoutMode = 0
        // Each switch to grid builds a fresh adapter with both listeners and a three-column
        // layout.
        v.mainGridAdapter = MyAppsGridAdapter(v.viewContext!!, MyAppsItemClickListener(v))
        v.mainGridAdapter.setListener(MyAppsGridListener(v))
        v.recyclerMyApps.layoutManager = GridLayoutManager(v.viewContext, 3)
        v.recyclerMyApps.adapter = v.mainGridAdapter
        v.gridView.setImageResource(R.drawable.menu_app_list)
        v.myAppsListener?.onGridMode() }
        } }
            4 -> { val t = target as AMSTitleBar
        // Exceptions from the listener are printed and swallowed, so they do not escape the click.
        try { t.titleBarListener?.onRightButtonClick(AMSTitleBar.RightButton.WISH) } catch (e: Exception) { e.printStackTrace() }
        }
            else -> { val t = target as AMSWebViewTitleBar
        try { t.titleBarListener?.onAction(v) } catch (e: Exception) { e.printStackTrace() }
        }
        }
    }
}
