package dashboard

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.cdm.netapp.android.network.ApiService
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BaseRepository
import app.binding.MainTabsBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.HomeConfig
import b0.ServiceLocator
import network.NetworkListener
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import app.repository.coroutines.ProductDetailsRepository
import titlebar.TitleBarListener
import extensions.ViewUtils
import app.viewmodel.ProductDetailView

class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(),
    ProductDetailContract,
    TitleBarListener,
    NetworkListener, RefreshListener {
    lateinit var defaultData: DefaultData
    var inWishlist:Boolean = false
    var imageUrl:String = ""
    var isReady: Boolean = false

    override fun createRepository(): BaseRepository {
        val apiService = ServiceLocator.create(progressHelper) as ApiService
        return ProductDetailsRepository(apiService)

    }

    override fun getViewModelClass(): Class<ProductDetailView> {
        return ProductDetailView::class.java
    }

    override fun onTextChanged(textValue: String) {

    }

    override fun onSearchClick() {

    }

    override fun onTitleClick() {

    }


    override fun onNetworkChanged(isConnected: Boolean) {

    }

    override fun onNetworkAvailable() {
        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE
            // When isReady is set, the product id comes from the "product_id" argument, defaulting
            // to 0. Otherwise it comes from the item selected in ApiData, which must be a Value or
            // the cast throws.
            if(isReady){
                arguments?.let {
                    loadProductDetails(it.getInt("product_id", 0))
                }
            }else{
                // ApiData.instance is created on demand, so this path never hits a null instance.
                if(ApiData.instance==null) ApiData.instance =
                    ApiData()
                loadProductDetails((ApiData.instance!!.getProductDetails().first as Value).id)

            }

            val rect = Rect()
            // While anchorView is on screen, the cart and wishlist overlay replaces the title bar.
            // Once it scrolls away, the title bar returns with a status height of 100.
            if (binding.anchorView.getLocalVisibleRect(rect)) {
                binding.titleBar.setStatusHeight(0F)
                binding.titleBar.setBarVisibility(
                    View.GONE)
                binding.clCart.visibility = View.VISIBLE
                // defaultData must be initialised before this runs, or the lateinit access throws.
                val showWishlist = (HomeConfig.canAccessExports && ViewUtils.isFlagOn(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
                ViewUtils.setVisible(binding.clWishlist, showWishlist)
            } else {
                binding.clCart.visibility = View.GONE
                binding.clBack.visibility = View.GONE
                binding.clWishlist.visibility = View.GONE
                binding.titleBar.setStatusHeight(100F)
                binding.titleBar.setBarVisibility(View.VISIBLE)
            }


    }

    override fun onNetworkLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.clCart.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.clWishlist.visibility = View.GONE

        binding.titleBar.setStatusHeight(100F)
        binding.titleBar.setBarVisibility(View.VISIBLE)
        // The left button shows MENU or NONE when isReady is set, and BACK otherwise.
        if(isReady){
            if((requireActivity() as HomeActivity).isMenuEnabled()) {
                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            }else{
                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
        }else {
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner ties this callback to its lifecycle, so it stops
        // intercepting back once the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Failures, such as requireActivity() on a detached fragment, are printed rather
                // than crashing the back press.
                try {
                    if(requireActivity() is HomeActivity ) {
                        (requireActivity() as HomeActivity).removeFragment(this@ProductDetailFragment)
                    } else{
                        requireActivity().supportFragmentManager.N()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
