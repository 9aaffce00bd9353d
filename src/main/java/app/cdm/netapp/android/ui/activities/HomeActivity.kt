package app.cdm.netapp.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelLazy
import app.binding.ActivityHomeBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.network.models.defaultData.BottomBarItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.viewmodel.CartSummaryViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import dashboard.CartFragment
import dashboard.BlogCategoryFragment
import dashboard.BlogPostFragment
import dashboard.HomeMenuFragment
import dashboard.PageListFragment
import dashboard.PageListFragment2
import dashboard.PageListFragment3
import dashboard.WebViewFragment
import dashboard.ProfileFragment2
import titlebar.TitleBarListener
import viewmodel.NetworkStateViewModel

/**
 * The home shell: hosts the screens (BaseFragment) in a container with a back stack, under its
 * title bar and over the bottom bar's tabs, with the side menu in a drawer, as DefaultData
 * configures them. Each tab's root screen is opened "fromBottom"; the others are pushed over it.
 */
class HomeActivity : BaseActivity(), TitleBarListener {

    companion object {
        /** Goes on from the start to the home shell, which takes the start's place. */
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
            activity.finish()
        }
    }

    /***************************************** Properties *********************************************/
    lateinit var mBinding: ActivityHomeBinding

    /** The bottom bar's tabs: DefaultData's theme.bottom_menu, or a lone home tab. */
    var bottomBarItems: List<BottomBarItem> = emptyList()

    /** Set by the home screen when its content is a web view, which then is the home tab's root. */
    var isWebViewHome = false
    var homeWebViewFragment: Fragment? = null

    /** The home screen, which hands itself over when its content is a web view. */
    var dashboardFragment: Fragment? = null
        private set

    /** The screen that opened the one in front (set by a search before it opens its results). */
    private var activeFragment: Fragment? = null
    private var currentTab = 0
    private var choosingTab = false
    private lateinit var defaultData: DefaultData
    private val networkStateViewModel: NetworkStateViewModel by ViewModelLazy(
        NetworkStateViewModel::class, HomeViewModelStoreProvider(this),
        HomeViewModelFactoryProvider(this), HomeCreationExtrasProvider(this)
    )
    private val cartSummaryViewModel: CartSummaryViewModel by ViewModelLazy(
        CartSummaryViewModel::class, HomeViewModelStoreProvider(this),
        HomeViewModelFactoryProvider(this), HomeCreationExtrasProvider(this)
    )
    val showToast: (String) -> Unit = HomeToastHandler(this)
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            networkStateViewModel.networkState.postValue(true)
        }

        override fun onLost(network: Network) {
            networkStateViewModel.networkState.postValue(false)
        }
    }

    /*********************************** Overridden Functions *****************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        mBinding = ActivityHomeBinding(
            findViewById(R.id.drawer_layout), findViewById(R.id.home_title_bar),
            findViewById(R.id.container), findViewById(R.id.bottom_bar), findViewById(R.id.menu_container)
        )
        defaultData = ApiData.instance!!.getDefaultData(this)
        bottomBarItems = defaultData.theme?.bottom_menu?.takeIf { it.isNotEmpty() }
            ?: listOf(BottomBarItem("home", getString(R.string.home)))
        mBinding.titleBar.setTitleBarListener(this)
        mBinding.bottomBar.onTabClick = { selectBottomTab(it) }
        mBinding.bottomBar.update(bottomBarItems)
        mBinding.drawerLayout.setDrawerLockMode(
            if (isMenuEnabled()) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        supportFragmentManager.addOnBackStackChangedListener { updateNavigation() }
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f === currentFragment()) updateNavigation()
            }
        }, false)
        if (savedInstanceState == null) {
            // The menu comes first, so the screens' back handling comes before its own.
            if (isMenuEnabled()) {
                supportFragmentManager.commitNow {
                    add(R.id.menu_container, HomeMenuFragment().apply { arguments = bundleOf("fromBottom" to true) })
                }
            }
            selectBottomTab(0)
        }
        cartSummaryViewModel.cartCount.observe(this) { updateCartCount(it.toString()) }
        cartSummaryViewModel.loadCartCount(this)
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
    }

    override fun onDestroy() {
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    /** The shell's own title bar (shown over screens that have none). */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setLeftButton(button, currentFragment())
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onTextChanged(textValue: String) {}

    /***************************************** Navigation *********************************************/

    /**
     * Pushes a screen over the one in front, onto the back stack when addToBackStack. Not while a
     * tab is being chosen: the screens that the tab's back stack passes through push nothing.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        if (choosingTab) return
        closeMenu()
        supportFragmentManager.commit {
            replace(R.id.container, fragment)
            if (addToBackStack) addToBackStack(null)
        }
    }

    /** Closes the screen in front: a pushed one is popped, a tab's root goes back home. */
    fun removeFragment(fragment: Fragment) {
        if (closeMenu() || fragment !== currentFragment()) return
        if (isAtRoot()) popToHome() else supportFragmentManager.popBackStack()
    }

    /** Back on a tab's root: the home tab, or out of the app when that is where it is. */
    fun popToHome() {
        if (closeMenu()) return
        if (currentTab == 0 && isAtRoot()) finish() else goHome()
    }

    /** Shows the home tab, with nothing pushed over it. */
    fun goHome() {
        selectBottomTab(0)
    }

    fun clearBackStack() {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Shows tab index: its root screen, opened "fromBottom", with nothing pushed over it. */
    fun selectBottomTab(index: Int) {
        closeMenu()
        choosingTab = true
        clearBackStack()
        choosingTab = false
        currentTab = index
        val screen = bottomBarItems.getOrNull(index)?.let { screenFor(it.item_type, it.item_name) }
        supportFragmentManager.commitNow {
            if (screen != null) {
                screen.arguments = (screen.arguments ?: bundleOf()).apply { putBoolean("fromBottom", true) }
                replace(R.id.container, screen)
            } else {
                currentFragment()?.let { remove(it) }
            }
        }
        mBinding.bottomBar.select(index)
        mBinding.bottomBar.visibility = View.VISIBLE
        updateNavigation()
    }

    /** Opens a side-menu entry's target (by the entry's object type) and closes the menu. */
    fun openMenuItem(item: CustomMenuItem) {
        closeMenu()
        (contentScreenFor(item) ?: screenFor(item.`object`))?.let { showFragment(it, true) }
    }

    /**
     * The content screen of a menu entry: a page or a post (in the web view when its web-view
     * setting is on), a blog category's posts, a custom post or a custom post type's posts, a web link.
     */
    private fun contentScreenFor(item: CustomMenuItem): Fragment? {
        val webPage = WebViewFragment().apply { arguments = bundleOf("url" to item.url, "title" to item.title) }
        return when {
            item.`object` == "page" -> if (defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool == 1) webPage
                else BlogPostFragment().apply { arguments = bundleOf("pageId" to item.object_id, "pageTitle" to item.title) }
            item.`object` == "post" -> if (ApiData.isWebViewInterfaceEnabled(defaultData)) webPage
                else BlogPostFragment().apply { arguments = bundleOf("postId" to item.object_id, "postTitle" to item.title, "fromPost" to true) }
            item.`object` == "category" -> BlogCategoryFragment().apply { arguments = bundleOf("categories" to item.object_id, "category_title" to item.title) }
            // A custom taxonomy's term: its posts, as PageListFragment opens a term
            item.type == "taxonomy" && !item.`object`.startsWith("product") -> dashboard.CustomSearchResultFragment().apply { arguments = bundleOf("url" to
                "${this@HomeActivity.defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl}/posts?${item.`object`}=${item.object_id}&taxonomy_title=${item.title}") }
            // A product category's products, as ProductCategoryFragment opens a category
            item.`object` == "product_cat" -> dashboard.ProductListFragment().apply { arguments = bundleOf("productListTitle" to item.title, "is_sticky" to true,
                "product_url" to "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${item.object_id}&category_title=${item.title}",
                "filter_url" to "${defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${item.object_id}") }
            item.type == "custom" -> webPage
            item.type == "post_type" -> BlogPostFragment().apply {
                arguments = bundleOf("custom_api" to true, "rest_base" to item.`object`, "post_type" to item.`object`, "id" to item.object_id, "customTitle" to item.title)
            }
            item.type == "post_type_archive" -> PageListFragment2().apply {
                arguments = bundleOf("custom_api" to true, "rest_base" to item.`object`, "post_type" to item.`object`, "item_type" to "posts", "postTitle" to item.title)
            }
            else -> null
        }
    }

    /**
     * The screen of a tab (item_type, headed by the tab's name) or a menu entry (object type); null for any other type.
     */
    private fun screenFor(type: String, name: String? = null): Fragment? = when (type) {
        "home" -> dashboard.DashboardFragment()
        "menu" -> HomeMenuFragment()
        "pages" -> PageListFragment3()
        "blog_categories" -> PageListFragment()
        "cart" -> CartFragment()
        "account" -> ProfileFragment2()
        "categories" -> dashboard.ProductCategoryFragment().apply {
            arguments = bundleOf("category_url" to defaultData.api_version_info?.api_ams_wc_get_all_categories?.apiUrl, "category_title" to name)
        }
        else -> null
    }

    /** The left title-bar button of a screen was tapped: MENU opens the side menu, BACK closes the screen. */
    fun setLeftButton(button: AMSTitleBar.LeftButton, fragment: Fragment?) {
        when (button) {
            AMSTitleBar.LeftButton.MENU -> if (isMenuEnabled()) mBinding.drawerLayout.openDrawer(GravityCompat.START, false)
            AMSTitleBar.LeftButton.BACK -> fragment?.let { removeFragment(it) }
            AMSTitleBar.LeftButton.NONE -> {}
        }
    }

    /**
     * Brings the shell's title bar in line with the screen in front: shown when the screen has no
     * title bar of its own, headed by the tab's name, its left button BACK on a pushed screen, else
     * MENU when the side menu is on, else NONE.
     */
    fun updateNavigation() {
        val titleBar = mBinding.titleBar
        titleBar.visibility = if (hasTitleBar(currentFragment()?.view)) View.GONE else View.VISIBLE
        titleBar.setTitleBarHeading(bottomBarItems.getOrNull(currentTab)?.item_name ?: "")
        titleBar.setLeftButton(
            when {
                !isAtRoot() -> AMSTitleBar.LeftButton.BACK
                isMenuEnabled() -> AMSTitleBar.LeftButton.MENU
                else -> AMSTitleBar.LeftButton.NONE
            }
        )
    }

    fun onForgotPasswordSuccess(fragment: Fragment) {
        removeFragment(fragment)
    }

    fun setActiveFragment(fragment: Fragment) {
        activeFragment = fragment
    }

    fun setDashboardFragment(fragment: Fragment) {
        dashboardFragment = fragment
    }

    /****************************************** Layout ************************************************/

    /** The side menu is on when DefaultData names the menus' endpoint. */
    fun isMenuEnabled(): Boolean = !defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl.isNullOrEmpty()

    /** The home screen shows its header unless theme.dashboard_screen.is_enable_header is set to other than 1. */
    fun showsHomeHeader(): Boolean = defaultData.theme?.dashboard_screen?.is_enable_header.let { it == null || it == 1 }

    /** Shows the cart count on the cart tab. */
    fun updateCartCount(count: String) {
        mBinding.bottomBar.setCartCount(count)
    }

    fun setBottomNavVisibility(visibility: Int) {
        mBinding.bottomBar.visibility = visibility
    }

    /** A screen that brings its own title bar takes the shell's place. */
    fun prepareLayout() {
        mBinding.titleBar.visibility = View.GONE
    }

    /** The full-screen gallery shows its own bar only. */
    fun hideTitleBar() {
        mBinding.titleBar.visibility = View.GONE
    }

    fun showTitleBar() {
        mBinding.titleBar.visibility = View.VISIBLE
    }

    /***************************************** Private ************************************************/

    private fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    /** On a tab's root screen (the home web view included), with nothing pushed to go back to. */
    private fun isAtRoot(): Boolean = supportFragmentManager.backStackEntryCount == 0 ||
            (isWebViewHome && currentFragment() === homeWebViewFragment)

    /** Closes the side menu; true when it was open. */
    private fun closeMenu(): Boolean {
        if (!mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) return false
        mBinding.drawerLayout.closeDrawer(GravityCompat.START, false)
        return true
    }

    private fun hasTitleBar(view: View?): Boolean =
        view is AMSTitleBar || (view is ViewGroup && view.children.any { hasTitleBar(it) })
}
