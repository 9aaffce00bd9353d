package dashboard

import app.viewmodel.ProductDetailView
import base.BaseRepository
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.cdm.netapp.android.R
import app.binding.BottomViewBinding
import app.binding.MainTabsBinding
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayout
import base.BaseFragment
import androidx.viewbinding.ViewBindings as ViewFinder
import network.NetworkListener
import core.LayoutBinding
import titlebar.TitleBarListener

/**
 * The product detail screen. It implements ProductDetailContract together with the title bar,
 * network and refresh listener interfaces, and builds its view binding in createBinding below.
 */
class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(), ProductDetailContract, TitleBarListener,
    NetworkListener, RefreshListener {
    // Builds the product detail view binding: looks up each view of the inflated layout in turn
    // and fails with a missing-view error when one of them is absent.
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): LayoutBinding {
        // attachToRoot is false, so parent only supplies layout params and the view is not added
        // to it. The returned root is attached by the fragment machinery, and attaching it here as
        // well would add it twice.
        val rootView = inflater.inflate(R.layout.fragment_product_details, parent, false)
        
        // Resolve the views of the inflated layout
        val acv_add_cart_background = ViewFinder.findChildViewById(rootView, R.id.acv_add_cart_background) as AmsComposeView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.acv_add_cart_background)}")
        // The title bar must be an AMSTitleBar from the base library. A platform Toolbar under
        // this id fails the cast.
        val ams_title_bar = ViewFinder.findChildViewById(rootView, R.id.ams_title_bar) as AMSTitleBar? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ams_title_bar)}")
        // Only presence is checked at this point. The type check for this view is deferred to the
        // BottomViewBinding construction below.
        val bottom_view = ViewFinder.findChildViewById(rootView, R.id.bottom_view) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.bottom_view)}")
        
        // These lookups search inside bottom_view, not rootView. An id that also appears elsewhere
        // in the layout resolves to the copy under bottom_view. The error message reads resources
        // from bottom_view, which belongs to the same inflated tree.
        val btn_continue = ViewFinder.findChildViewById(bottom_view, R.id.btn_continue) as AMSButtonView? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.btn_continue)}")
        // cl_image must exist and be a ConstraintLayout, or binding fails here. The result is not
        // kept, so BottomViewBinding is built without it.
        ViewFinder.findChildViewById(bottom_view, R.id.cl_image) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.cl_image)}")
        val cl_main = ViewFinder.findChildViewById(bottom_view, R.id.cl_main) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.cl_main)}")
        val iv_close = ViewFinder.findChildViewById(bottom_view, R.id.iv_close) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.iv_close)}")
        val tv_message = ViewFinder.findChildViewById(bottom_view, R.id.tv_message) as TextView? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.tv_message)}")
        
        // bottom_view was looked up as a plain View and is cast to ConstraintLayout only here. A
        // wrong root type for the included bottom view therefore surfaces after all its children
        // have been found. The cast throws ClassCastException, not the missing-view error.
        val bottomViewBinding = BottomViewBinding(
            bottom_view as ConstraintLayout,
            btn_continue, cl_main, iv_close, tv_message
        )

        // btn_add_cart must be an android.widget.Button. Replacing it in the layout with another
        // button class breaks this cast.
        val btn_add_cart = ViewFinder.findChildViewById(rootView, R.id.btn_add_cart) as Button? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.btn_add_cart)}")
        // btn_in_app must be present and be a LinearLayout, though it is not passed to
        // MainTabsBinding. Removing it from the layout still makes binding throw.
        ViewFinder.findChildViewById(rootView, R.id.btn_in_app) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.btn_in_app)}")
        val cl_back = ViewFinder.findChildViewById(rootView, R.id.cl_back) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_back)}")
        val cl_cart = ViewFinder.findChildViewById(rootView, R.id.cl_cart) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_cart)}")
        // cl_details_parent is required and type-checked here, but it is not held by the returned
        // binding.
        ViewFinder.findChildViewById(rootView, R.id.cl_details_parent) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_details_parent)}")
        val cl_share = ViewFinder.findChildViewById(rootView, R.id.cl_share) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_share)}")
        val cl_sku = ViewFinder.findChildViewById(rootView, R.id.cl_sku) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_sku)}")
        val cl_wishlist = ViewFinder.findChildViewById(rootView, R.id.cl_wishlist) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_wishlist)}")
        // cv_additional_info and shimmer_compose_view must be Compose host views (ComposeView).
        // Any other view under these ids throws ClassCastException.
        val cv_additional_info = ViewFinder.findChildViewById(rootView, R.id.cv_additional_info) as ComposeView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cv_additional_info)}")
        val cv_discount = ViewFinder.findChildViewById(rootView, R.id.cv_discount) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cv_discount)}")
        val iv_add_quantity = ViewFinder.findChildViewById(rootView, R.id.iv_add_quantity) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_add_quantity)}")
        val iv_back = ViewFinder.findChildViewById(rootView, R.id.iv_back) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_back)}")
        val iv_cart = ViewFinder.findChildViewById(rootView, R.id.iv_cart) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_cart)}")
        val iv_empty_details = ViewFinder.findChildViewById(rootView, R.id.iv_empty_details) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_empty_details)}")
        val iv_empty_product = ViewFinder.findChildViewById(rootView, R.id.iv_empty_product) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_empty_product)}")
        val iv_more_reviews = ViewFinder.findChildViewById(rootView, R.id.iv_more_reviews) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_more_reviews)}")
        val iv_no_internet = ViewFinder.findChildViewById(rootView, R.id.iv_no_internet) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_no_internet)}")
        // The three product image views are required to exist and be ImageViews. None of them is
        // stored in the binding.
        ViewFinder.findChildViewById(rootView, R.id.iv_product_image_1) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_product_image_1)}")
        ViewFinder.findChildViewById(rootView, R.id.iv_product_image_2) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_product_image_2)}")
        ViewFinder.findChildViewById(rootView, R.id.iv_product_image_3) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_product_image_3)}")
        val iv_rewards = ViewFinder.findChildViewById(rootView, R.id.iv_rewards) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_rewards)}")
        val iv_share = ViewFinder.findChildViewById(rootView, R.id.iv_share) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_share)}")
        val iv_subtract_quantity = ViewFinder.findChildViewById(rootView, R.id.iv_subtract_quantity) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_subtract_quantity)}")
        val iv_wishlist = ViewFinder.findChildViewById(rootView, R.id.iv_wishlist) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_wishlist)}")
        val ll_ad_bottom = ViewFinder.findChildViewById(rootView, R.id.ll_ad_bottom) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_ad_bottom)}")
        val ll_ad_top = ViewFinder.findChildViewById(rootView, R.id.ll_ad_top) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_ad_top)}")
        val ll_add_quantity = ViewFinder.findChildViewById(rootView, R.id.ll_add_quantity) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_add_quantity)}")
        // Both additional-info containers must exist as LinearLayouts, or binding fails. Neither
        // is passed on.
        ViewFinder.findChildViewById(rootView, R.id.ll_additional_info) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_additional_info)}")
        ViewFinder.findChildViewById(rootView, R.id.ll_additional_info_container) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_additional_info_container)}")
        val ll_related_products = ViewFinder.findChildViewById(rootView, R.id.ll_related_products) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_related_products)}")
        val ll_reviews = ViewFinder.findChildViewById(rootView, R.id.ll_reviews) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_reviews)}")
        val ll_reviews_rating = ViewFinder.findChildViewById(rootView, R.id.ll_reviews_rating) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_reviews_rating)}")
        val ll_rewards = ViewFinder.findChildViewById(rootView, R.id.ll_rewards) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_rewards)}")
        val ll_subtract_quantity = ViewFinder.findChildViewById(rootView, R.id.ll_subtract_quantity) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_subtract_quantity)}")
        val ll_write_review = ViewFinder.findChildViewById(rootView, R.id.ll_write_review) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_write_review)}")
        val nested_scroll_view = ViewFinder.findChildViewById(rootView, R.id.nested_scroll_view) as NestedScrollView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.nested_scroll_view)}")
        // The inflated root must be a FrameLayout, or this cast throws ClassCastException. It runs
        // only after every earlier lookup has succeeded, so a layout with a missing child reports
        // that child rather than the wrong root type.
        val rootLayout = rootView as FrameLayout
        // products_view must be an AMSPostListView from the base library. A generic RecyclerView
        // under this id is rejected by the cast.
        val products_view = ViewFinder.findChildViewById(rootView, R.id.products_view) as AMSPostListView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.products_view)}")
        val progress_bar = ViewFinder.findChildViewById(rootView, R.id.progress_bar) as ProgressBar? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.progress_bar)}")
        val rb_product_rating = ViewFinder.findChildViewById(rootView, R.id.rb_product_rating) as RatingBar? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rb_product_rating)}")
        val rl_cart_buttons = ViewFinder.findChildViewById(rootView, R.id.rl_cart_buttons) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_cart_buttons)}")
        val rl_cart_count = ViewFinder.findChildViewById(rootView, R.id.rl_cart_count) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_cart_count)}")
        val rl_free_plan = ViewFinder.findChildViewById(rootView, R.id.rl_free_plan) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_free_plan)}")
        val rl_main_product_image = ViewFinder.findChildViewById(rootView, R.id.rl_main_product_image) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_main_product_image)}")
        val rv_related_products = ViewFinder.findChildViewById(rootView, R.id.rv_related_products) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rv_related_products)}")
        val rv_reviews = ViewFinder.findChildViewById(rootView, R.id.rv_reviews) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rv_reviews)}")
        val rv_variations = ViewFinder.findChildViewById(rootView, R.id.rv_variations) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rv_variations)}")
        val shimmer_compose_view = ViewFinder.findChildViewById(rootView, R.id.shimmer_compose_view) as ComposeView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.shimmer_compose_view)}")
        val swipe_refresh = ViewFinder.findChildViewById(rootView, R.id.swipe_refresh) as SwipeRefreshLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.swipe_refresh)}")
        val tab_layout = ViewFinder.findChildViewById(rootView, R.id.tab_layout) as TabLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tab_layout)}")
        val tv_cart_count = ViewFinder.findChildViewById(rootView, R.id.tv_cart_count) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_cart_count)}")
        val tv_customer_reviews = ViewFinder.findChildViewById(rootView, R.id.tv_customer_reviews) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_customer_reviews)}")
        val tv_discount_percentage = ViewFinder.findChildViewById(rootView, R.id.tv_discount_percentage) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_discount_percentage)}")
        // tv_free_plan and tv_in_app are required TextViews. They are checked here but not kept in
        // the binding.
        ViewFinder.findChildViewById(rootView, R.id.tv_free_plan) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_free_plan)}")
        ViewFinder.findChildViewById(rootView, R.id.tv_in_app) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_in_app)}")
        val tv_new_price = ViewFinder.findChildViewById(rootView, R.id.tv_new_price) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_new_price)}")
        val tv_old_price = ViewFinder.findChildViewById(rootView, R.id.tv_old_price) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_old_price)}")
        // This id must resolve to an EditText. A plain TextView under this id throws
        // ClassCastException, even though the name starts with tv_.
        val tv_product_quantity = ViewFinder.findChildViewById(rootView, R.id.tv_product_quantity) as EditText? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_product_quantity)}")
        val tv_product_title = ViewFinder.findChildViewById(rootView, R.id.tv_product_title) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_product_title)}")
        val tv_quantity = ViewFinder.findChildViewById(rootView, R.id.tv_quantity) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_quantity)}")
        val tv_rating = ViewFinder.findChildViewById(rootView, R.id.tv_rating) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_rating)}")
        val tv_reviews = ViewFinder.findChildViewById(rootView, R.id.tv_reviews) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_reviews)}")
        val tv_rewards = ViewFinder.findChildViewById(rootView, R.id.tv_rewards) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_rewards)}")
        val tv_sku_label = ViewFinder.findChildViewById(rootView, R.id.tv_sku_label) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_sku_label)}")
        val tv_sku_value = ViewFinder.findChildViewById(rootView, R.id.tv_sku_value) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_sku_value)}")
        val tv_total_rating = ViewFinder.findChildViewById(rootView, R.id.tv_total_rating) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_total_rating)}")
        val tv_write_review = ViewFinder.findChildViewById(rootView, R.id.tv_write_review) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_write_review)}")
        // The view_* lookups keep the plain View type with no cast. Any widget class under these
        // ids is accepted, and only absence makes binding fail.
        val view_additional_info = ViewFinder.findChildViewById(rootView, R.id.view_additional_info) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_additional_info)}")
        val view_long_description = ViewFinder.findChildViewById(rootView, R.id.view_long_description) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_long_description)}")
        // view_pager must be a ViewPager2, not the older ViewPager. The two classes are unrelated,
        // so the cast fails on the old one.
        val view_pager = ViewFinder.findChildViewById(rootView, R.id.view_pager) as ViewPager2? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_pager)}")
        val view_product_images = ViewFinder.findChildViewById(rootView, R.id.view_product_images) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_product_images)}")
        val view_related_products = ViewFinder.findChildViewById(rootView, R.id.view_related_products) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_related_products)}")
        val view_reviews = ViewFinder.findChildViewById(rootView, R.id.view_reviews) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_reviews)}")
        val view_rewards = ViewFinder.findChildViewById(rootView, R.id.view_rewards) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_rewards)}")
        val view_short_description = ViewFinder.findChildViewById(rootView, R.id.view_short_description) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_short_description)}")
        val view_variable_description = ViewFinder.findChildViewById(rootView, R.id.view_variable_description) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_variable_description)}")
        val view_variations = ViewFinder.findChildViewById(rootView, R.id.view_variations) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_variations)}")
        // The three description views must be WebViews. This binding creates no WebView of its
        // own.
        val web_long_description = ViewFinder.findChildViewById(rootView, R.id.web_long_description) as WebView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.web_long_description)}")
        val web_short_description = ViewFinder.findChildViewById(rootView, R.id.web_short_description) as WebView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.web_short_description)}")
        val web_variable_description = ViewFinder.findChildViewById(rootView, R.id.web_variable_description) as WebView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.web_variable_description)}")

        // Arguments are matched to MainTabsBinding's constructor by position only. Many neighbours
        // share a type (TextView, ImageView, LinearLayout, RelativeLayout), so swapping two of
        // them still compiles and binds the wrong view. Keep this list in the constructor's order
        // when adding or removing a view. rootLayout is passed twice, first and again after
        // nested_scroll_view, so both parameters receive the same FrameLayout.
        return MainTabsBinding(
            rootLayout,
            acv_add_cart_background,
            ams_title_bar,
            bottomViewBinding,
            btn_add_cart,
            cl_back,
            cl_cart,
            cl_share,
            cl_sku,
            cl_wishlist,
            cv_additional_info,
            cv_discount,
            iv_add_quantity,
            iv_back,
            iv_cart,
            iv_empty_details,
            iv_empty_product,
            iv_more_reviews,
            iv_no_internet,
            iv_rewards,
            iv_share,
            iv_subtract_quantity,
            iv_wishlist,
            ll_ad_bottom,
            ll_ad_top,
            ll_add_quantity,
            ll_related_products,
            ll_reviews,
            ll_reviews_rating,
            ll_rewards,
            ll_subtract_quantity,
            ll_write_review,
            nested_scroll_view,
            rootLayout,
            products_view,
            progress_bar,
            rb_product_rating,
            rl_cart_buttons,
            rl_cart_count,
            rl_free_plan,
            rl_main_product_image,
            rv_related_products,
            rv_reviews,
            rv_variations,
            shimmer_compose_view,
            swipe_refresh,
            tab_layout,
            tv_cart_count,
            tv_customer_reviews,
            tv_discount_percentage,
            tv_new_price,
            tv_old_price,
            tv_product_quantity,
            tv_product_title,
            tv_quantity,
            tv_rating,
            tv_reviews,
            tv_rewards,
            tv_sku_label,
            tv_sku_value,
            tv_total_rating,
            tv_write_review,
            view_additional_info,
            view_long_description,
            view_pager,
            view_product_images,
            view_related_products,
            view_reviews,
            view_rewards,
            view_short_description,
            view_variable_description,
            view_variations,
            web_long_description,
            web_short_description,
            web_variable_description
        )
    }
}
