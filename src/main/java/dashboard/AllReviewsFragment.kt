/*
 * Shows a product's reviews as a paged list. onViewCreated reads the default data, sets up the
 * title bar, asks ProductDetailViewModel for review pages using the reviews API URL and the
 * product_id argument, and then renders those pages in the binding's compose view. BaseFragment's
 * network callbacks show or hide the no-internet image.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.repository.coroutines.ProductDetailsRepository
import app.viewmodel.ProductDetailViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentNewReviewNewBinding
import theme.ThemeColors
import titlebar.TitleBarListener

/**
 * All reviews of a product (arg product_id), paged, one ReviewItemComposable card each, under a
 * title bar with BACK. The layout is the review form's: title bar and compose view.
 */
class AllReviewsFragment : BaseFragment<ProductDetailViewModel, FragmentNewReviewNewBinding, ProductDetailsRepository>() {

    lateinit var defaultData: DefaultData
    /**
     * Each of these getters reads ThemeColors again on every access, so it never keeps an old
     * value; ratingTextColor reads the same colour as textColor.
     */
    val borderColor get() = ThemeColors.borderColor()
    val cardBackgroundColor get() = ThemeColors.cardBackground()
    val textColor get() = ThemeColors.textPrimary()
    val secondaryTextColor get() = ThemeColors.secondaryTextColor()
    val ratingTextColor get() = ThemeColors.textPrimary()

    override fun getAppContext(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentNewReviewNewBinding.inflate(inflater, container, false)

    override fun createRepository() = ProductDetailsRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = ProductDetailViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // defaultData is lateinit and is first set here, so reading it before onViewCreated throws
        // UninitializedPropertyAccessException.
        defaultData = ApiData.getDefaultData(requireContext())
        binding.rootLayout.setBackgroundColor(ThemeColors.backgroundColor().toArgb())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.customer_reviews))
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            // Only BACK needs handling; the click goes to setTitleBarLeftButton together with this
            // fragment, and the right-button and text callbacks do nothing.
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this@AllReviewsFragment)
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
            override fun onTextChanged(textValue: String) {}
        })
        // If any link in the chain is null, the URL falls back to an empty string.
        val url = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl.orEmpty()
        // A missing product_id argument becomes 0. The page source is built once per view, not on
        // each recomposition.
        val pages = viewModel.reviewPages(url, arguments?.getInt("product_id") ?: 0)
        binding.composeView.setContent {
            // Collecting inside setContent ties the paging items to the composition, so the item
            // count updates as pages arrive.
            val reviews = pages.collectAsLazyPagingItems()
            val card = ReviewItemComposable(reviews, this)
            LazyColumn(Modifier.padding(top = 9.dp)) {
                // The card gets the item scope and the index, and it reads the review from reviews
                // itself.
                items(reviews.itemCount) { card(this, it) }
            }
        }
    }

    /**
     * Called by BaseFragment when the connection returns; it hides the no-internet image.
     */
    override fun onNetworkAvailable() {
        binding.ivNoInternet.visibility = View.GONE
    }

    override fun onNetworkLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
    }
}
