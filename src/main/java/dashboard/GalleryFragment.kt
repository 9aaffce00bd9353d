/*
 * Shows a product's images full screen in a pager, with either a horizontal thumbnail strip or a
 * tab indicator under it, chosen by a gallery setting in the default data. The images come from
 * the activity-scoped DashboardViewModel's imageModel. Each emission copies the list, builds a
 * pager adapter and a thumbnail adapter over that one copy, and later marks the model's selected
 * index. selectImage reads allProductImagesAdapter, so it can only run after an emission has set
 * that adapter. A back press goes through HomeActivity's navigation, or pops the back stack under
 * any other activity.
 */
package dashboard

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import api.ServiceLocator
import base.BaseFragment
import base.BaseRepository
import base.BindingListAdapter
import app.binding.GalleryBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Image
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.productDetail.ProductDetailsImageModel
import app.cdm.netapp.android.ui.activities.HomeActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.layout.LayoutBinding
import app.repository.coroutines.SplashRepository
import theme.ThemeColors
import app.viewmodel.DashboardViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import theme.UiMode

class GalleryFragment : BaseFragment<DashboardViewModel, LayoutBinding, BaseRepository>() {

    companion object {
        /**
         * Marks only the item at position as selected and clears the flag on every other item; a
         * position outside the list, such as -1, leaves none selected. The whole list then goes to
         * the thumbnail adapter, which is a lateinit set in the imageModel observer, so a call
         * before the first emission throws.
         */
        fun selectImage(it: GalleryFragment, position: Int, imageList: ArrayList<Image>) {
            for ((counter, item) in imageList.withIndex()) {
                item.selected = counter == position
            }
            it.allProductImagesAdapter.setItems(imageList)
        }
    }

    /**
     * Starts empty and is replaced on each emission by a fresh copy that both adapters share.
     */
    var images: ArrayList<Image>
    /**
     * Set in onViewCreated from ApiData before the gallery setting is read.
     */
    lateinit var defaultData: DefaultData
    lateinit var allProductImagesAdapter: BindingListAdapter<Image>
    /**
     * Comes from the activity's store, so this is the same instance that other fragments of the
     * activity get through activityViewModels.
     */
    private val productViewModel: DashboardViewModel by activityViewModels()

    init {
        this.images = ArrayList()
    }

    override fun getAppContext(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutBinding {
        return GalleryBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(ServiceLocator.create(serviceLocator))
    }

    override fun getViewModelClass(): Class<DashboardViewModel> {
        return DashboardViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner means the callback is active only while the
        // fragment is started, and it is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object :
                OnBackPressedCallback(true) { override fun handleOnBackPressed() {
                // An exception while navigating is printed and swallowed, and the press still
                // counts as handled because the callback stays enabled.
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).updateNavigation()
                        (requireActivity() as HomeActivity).removeFragment(this@GalleryFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as HomeActivity).hideTitleBar()
        with(binding as GalleryBinding) {
            titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
            titleBar.setTitleVisibility(View.GONE)


            // The ApiData singleton is created on first use so that getDefaultData has an instance
            // to work with.
            if (ApiData.instance == null)
                ApiData.instance = ApiData()
            defaultData = ApiData.getDefaultData(requireContext())

            val primaryColor = if (ThemeColors.themeMode == UiMode.DARK)
                ThemeColors.darkBackground
            else
                ThemeColors.lightBackground

            root.setBackgroundColor(primaryColor.toArgb())

            val iconColor = if (ThemeColors.themeMode == UiMode.DARK)
                ThemeColors.white
            else
                ThemeColors.lightTextColor
            ivCancel.setColorFilter(iconColor.toArgb())

            // An alpha of 10 out of 255 gives a cancel card of about 4% opacity, so it is only a
            // faint tint over the background.
            val cardColor = if (ThemeColors.themeMode == UiMode.DARK)
                Color(255, 255, 255, 10)
            else
                Color(176, 176, 176, 10)
            cvCancel.setCardBackgroundColor(cardColor.toArgb())

            val showImagesInGallery =
                defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery
            // Both a missing setting and 1 show the thumbnail strip; any other value, such as 0,
            // shows the tab indicator instead.
            if (showImagesInGallery == null) {
                rvAllProductImages.visibility = View.VISIBLE
                tabLayout.visibility = View.GONE
            } else if (showImagesInGallery == 1) {
                rvAllProductImages.visibility = View.VISIBLE
                tabLayout.visibility = View.GONE
            } else {
                rvAllProductImages.visibility = View.GONE
                tabLayout.visibility = View.VISIBLE
            }

            productViewModel.imageModel.observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    val imagesList = value as ProductDetailsImageModel
                    // This index is read before the list is replaced and is applied later in the
                    // posted selectImage call.
                    val selectedIndex = imagesList.selectedImage
                    images.clear()
                    // The pager and the thumbnail strip below share this same list, so selection
                    // flags set on it show in both. It is a copy, so the clear above leaves the
                    // model's own list whole.
                    images = ArrayList(imagesList.imagesList)

                    val adapter = BindingListAdapter<Image>(
                        layoutId = R.layout.layout_item_gallery,
                        dataSet = images,
                        false,
                        onBind = GalleryPageBinder.instance
                    )

                    (binding as GalleryBinding).viewPager.adapter = adapter
                    (binding as GalleryBinding).viewPager.registerOnPageChangeCallback(PageChangeListener(this@GalleryFragment))
                    (binding as GalleryBinding).viewPager.post {
                        selectImage(this@GalleryFragment, selectedIndex, images)
                    }
                    // The empty configure lambda leaves the tabs unlabeled; the mediator keeps one
                    // tab per page in step with the pager.
                    TabLayoutMediator(
                        (binding as GalleryBinding).tabLayout,
                        (binding as GalleryBinding).viewPager,
                        { tab, position ->
                        }).attach()

                    val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    rvAllProductImages.layoutManager = layoutManager
                    // This adapter is built over the same images list as the pager. That shared
                    // list is what lets selectImage's flags reach both views.
                    allProductImagesAdapter = BindingListAdapter<Image>(
                        layoutId = R.layout.layout_item_secondary_gallery,
                        dataSet = images,
                        false,
                        onBind = ProductImageBinder(this@GalleryFragment)
                    )
                    rvAllProductImages.adapter = allProductImagesAdapter
                }
            })

            (binding as GalleryBinding).cvCancel.setOnClickListener(
                CancelClickListener(
                    this@GalleryFragment,
                    1
                )
            )
        }

    }


}
