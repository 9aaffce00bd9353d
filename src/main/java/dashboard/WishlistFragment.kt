/*
 * Lists the wishlist's products by name and price under a back-button title bar. onViewCreated
 * sets up the title bar and an empty adapter, then reads the ids and the products endpoint from
 * ApiData. When both exist, it fetches every id in one request on the view's lifecycle scope and
 * gives a successful result to the adapter.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.repository.coroutines.ProductListRepository
import app.viewmodel.WishlistViewModel
import base.BaseFragment
import base.BindingListAdapter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import titlebar.TitleBarListener

/** The wishlist: the products whose ids the saved profile's ams_wishlist holds. */
class WishlistFragment : BaseFragment<WishlistViewModel, WishlistFragment.Binding, ProductListRepository>(), TitleBarListener {

    /**
     * Each lookup runs once, when the binding is built. An id missing from the layout fails there,
     * since null can't go into these non-null properties.
     */
    class Binding(val root: LinearLayout) : ViewBinding {
        val titleBar: AMSTitleBar = root.findViewById(R.id.ams_title_bar)
        val list: RecyclerView = root.findViewById(R.id.rv_wishlist)
        val empty: TextView = root.findViewById(R.id.tv_empty)
        override fun getRoot(): View = root
    }

    /**
     * Built on first access, which is the fetch below, so a screen with no ids or no endpoint
     * never creates one.
     */
    private val repository by lazy { createRepository() }

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = ProductListRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = WishlistViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Binding(inflater.inflate(R.layout.fragment_wishlist, container, false) as LinearLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(getString(R.string.wishlist))
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        val adapter = BindingListAdapter<Value>(R.layout.layout_item_wishlist, emptyList()) { _, product, _, row ->
            row.findViewById<TextView>(R.id.tv_name).text = product.name
            row.findViewById<TextView>(R.id.tv_price).text = product.price.orEmpty()
        }
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // A missing profile or wishlist gives an empty list. ApiData.instance must already be set,
        // or this throws.
        val ids = ApiData.instance!!.getUserProfile(requireContext())?.ams_wishlist.orEmpty()
        val url = ApiData.instance!!.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_products?.apiUrl
        // With ids but no endpoint, the empty text stays hidden and the list stays empty.
        binding.empty.visibility = if (ids.isEmpty()) View.VISIBLE else View.GONE
        if (ids.isEmpty() || url == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            // Asks for exactly the saved ids in one page: ids [12, 40, 7] send include "12,40,7"
            // and per_page 3. Any non-success result leaves the list empty.
            val result = repository.getNewProducts(url, "", hashMapOf("include" to ids.joinToString(","), "per_page" to ids.size))
            if (result is Resource.Success) adapter.setItems(result.value)
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this)
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onTextChanged(textValue: String) {}
}
