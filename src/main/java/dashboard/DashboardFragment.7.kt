package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import app.binding.DashboardBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import b0.ServiceLocator
import app.repository.coroutines.HomeRepository
import titlebar.TitleBarListener
import utils.NetworkUtils
import app.viewmodel.DashboardViewModel
import app.viewmodel.HomeViewModel
import androidx.viewbinding.ViewBindings as ViewFinder

class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener, View.OnClickListener {

    /**
     * This is scoped to the activity, so it is shared with other fragments of the same activity.
     */
    val dashboardViewModel: DashboardViewModel by activityViewModels()
    override fun onClick(v: View?) {
        if (v == null) return
        // Without social-link settings, a tap on any icon does nothing.
        val socialLinks = defaultData.theme?.app_settings?.app_social_links ?: return

        when (v.id) {
            R.id.iv_youtube -> {
                // A missing link is passed on as an empty string rather than null.
                NetworkUtils.openUrl(requireContext(), socialLinks.youtube ?: "")
            }
            R.id.iv_twitter -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.twitter ?: "")
            }
            R.id.iv_facebook -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.facebook ?: "")
            }
            R.id.iv_google -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.google ?: "")
            }
            R.id.iv_instagram -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.instagram ?: "")
            }
            R.id.iv_pinterest -> {
                // The settings field is spelled pintrest, unlike the view id.
                NetworkUtils.openUrl(requireContext(), socialLinks.pintrest ?: "")
            }
            R.id.iv_tumblr -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.tumblr ?: "")
            }
            R.id.iv_linkedin -> {
                NetworkUtils.openUrl(requireContext(),socialLinks.linkedin ?: "")
            }
        }
    }

    /**
     * Both onClick and openProduct read this, so it must be assigned before either can run, or
     * they throw UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    lateinit var bottomLayout: RelativeLayout
    fun showShimmer() {
        binding.shimmerComposeView.visibility = View.VISIBLE
        binding.shimmerComposeView.setContent { Content(this) }
    }
    fun openProduct(value: Value, title: String) {
        val properties = defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        // With no web-view setting at all, the product opens natively, the same as the final
        // branch.
        if (properties == null) {
            // The shared ApiData instance is created on first use, so the product-opened call
            // below never runs on null.
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.saveProduct(requireContext(), value, title)
            val fragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", value.id)
            fragment.arguments = bundle
            navigateTo(fragment)
        }else if (properties.toInt() == 1 && !value.permalink.isNullOrEmpty()) {
            val fragment = WebPageFragment()
            val bundle = Bundle()
            bundle.putString("url", value.permalink)
            fragment.arguments = bundle
            navigateTo(fragment)
        }else {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.saveProduct(requireContext(), value, title)
            val fragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", value.id)
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }
    override fun onSearchClick() {
    }
    override fun getAppContext(): Application {
        return requireActivity().application
    }
    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(action, this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DashboardBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Every child view is required; the first missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T = ViewFinder.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val titleBar: AMSTitleBar = findRequired(R.id.ams_title_bar)
        val facebookIcon: ImageView = findRequired(R.id.iv_facebook)
        val googleIcon: ImageView = findRequired(R.id.iv_google)
        val instagramIcon: ImageView = findRequired(R.id.iv_instagram)
        val linkedinIcon: ImageView = findRequired(R.id.iv_linkedin)
        val pinterestIcon: ImageView = findRequired(R.id.iv_pinterest)
        val timeoutLayout: RelativeLayout = findRequired(R.id.iv_timeout)
        val timeoutIcon: ImageView = findRequired(R.id.iv_timeout1)
        val tumblrIcon: ImageView = findRequired(R.id.iv_tumblr)
        val twitterIcon: ImageView = findRequired(R.id.iv_twitter)
        val youtubeIcon: ImageView = findRequired(R.id.iv_youtube)
        val adBottomLayout: LinearLayout = findRequired(R.id.ll_ad_bottom)
        val adTopLayout: LinearLayout = findRequired(R.id.ll_ad_top)
        val containerLayout: LinearLayout = findRequired(R.id.ll_container)
        val socialIconsLayout: LinearLayout = findRequired(R.id.ll_social_icons)
        val progressBar: ProgressBar = findRequired(R.id.progress_bar)
        val shimmerView: ComposeView = findRequired(R.id.shimmer_compose_view)
        val swipeRefresh: SwipeRefreshLayout = findRequired(R.id.swipe_refresh)
        // The root of fragment_home must be a RelativeLayout; any other root type throws
        // ClassCastException here.
        return DashboardBinding(
            view as RelativeLayout, titleBar,
            facebookIcon, googleIcon, instagramIcon, linkedinIcon, pinterestIcon,
            timeoutLayout, timeoutIcon, tumblrIcon, twitterIcon, youtubeIcon,
            adBottomLayout, adTopLayout, containerLayout, socialIconsLayout,
            progressBar, shimmerView, swipeRefresh
        )
    }

    override fun createRepository(): HomeRepository = HomeRepository(ServiceLocator.create(progressHelper), db, networkManager)

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun onTextChanged(textValue: String) {

    }

    override fun onNetworkAvailable() {
        // Old dashboard views are cleared and the social row hidden before reloading, so a
        // repeated network recovery does not append a second copy.
        binding.llContainer.removeAllViews()
        binding.llSocialIcons.visibility= View.GONE
        loadDashboard()
    }



    fun onTabSelected(position: Int) {
        // Tab 0 passes 8 to the title bar and every other tab passes 0. Both paths require the
        // host to be HomeActivity, or the cast throws.
        if (position==0){
            binding.titleBar.setCartCount(8,position.toString())
            (activity as HomeActivity).updateCartCount(position.toString())
        } else {
            binding.titleBar.setCartCount(0,position.toString())
            (activity as HomeActivity).updateCartCount(position.toString())
        }
    }
}
