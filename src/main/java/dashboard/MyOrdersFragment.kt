/*
 * Lists the signed-in customer's orders in a paged RecyclerView. onViewCreated sets up the title
 * bar and list, reads the orders URL and auth token into listingUrl and authToken, and registers
 * this fragment as the view model's listener. Only then does it start MyOrdersDataLoader, whose
 * page results come back through onPageLoaded. A tap on a row, whether from the adapter or from
 * the Compose OrderItem, goes through openOrder. openOrder puts the order on the activity-scoped
 * OrderViewModel before navigating, so the order lives on a view model that outlives this
 * fragment.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.order.CreateOrderResponse
import app.repository.ListingListener
import app.repository.coroutines.ApiServiceRepository
import app.viewmodel.ListingViewModel
import app.viewmodel.OrderViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import toast.ToastUtils

/** The customer's orders, paged (ListingViewModel.flow through MyOrdersDataLoader); a tap opens the order's details. */
class MyOrdersFragment : BaseFragment<ListingViewModel, MyOrdersFragment.Binding, ApiServiceRepository>(),
    TitleBarListener, ListingListener {

    /**
     * A hand-built view binding. Each property is looked up by id at construction, so a layout
     * without one of these ids throws NullPointerException when the non-null property is assigned.
     */
    class Binding(val root: LinearLayout) : ViewBinding {
        val titleBar: AMSTitleBar = root.findViewById(R.id.ams_title_bar)
        val list: RecyclerView = root.findViewById(R.id.rv_orders)
        val empty: TextView = root.findViewById(R.id.tv_empty)
        override fun getRoot(): View = root
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     */
    private val orderViewModel: OrderViewModel by activityViewModels()
    /**
     * Created with the fragment, not the view, so it survives view recreation. OrderItem also
     * reads rows from it.
     */
    val mAdapter = OrdersAdapter()
    /**
     * Both values start empty and are filled in onViewCreated before the loader is launched.
     */
    override var listingUrl = ""
    override var authToken = ""

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = ApiServiceRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = ListingViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Binding(inflater.inflate(R.layout.fragment_my_orders, container, false) as LinearLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(getString(R.string.orders))
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = mAdapter
        // If api_version_info or its orders entry is missing, the URL becomes "". For the token,
        // token_type "Bearer" and access_token "abc" give "Bearer abc", and no login data gives
        // "".
        listingUrl = ApiData.instance!!.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_orders?.apiUrl.orEmpty()
        authToken = ApiData.instance!!.getLoginData(requireContext())?.let { "${it.token_type} ${it.access_token}" }.orEmpty()
        // Set before loading starts, so the first page's onPageLoaded already reaches this
        // fragment.
        viewModel.listener = this
        // Runs in the view's lifecycle scope, so loading is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { MyOrdersDataLoader(this@MyOrdersFragment).load() }
    }

    override fun onPageLoaded(page: Int, count: Int, error: String?) {
        // Results can arrive after the fragment is detached, and requireContext would then throw.
        if (!isAdded) return
        // An error only shows a toast and leaves the empty label as it was. Only page 1 decides
        // the empty label, so a later empty page never shows it.
        if (error != null) ToastUtils.error(requireContext(), error).show()
        else if (page == 1) binding.empty.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    private fun openOrder(order: CreateOrderResponse) {
        orderViewModel.orderResponse.value = order
        navigateTo(OrderDetailsFragment())
    }

    /**
     * Null parts are dropped. For example, status "processing", no date and total "12.50" with
     * symbol "$" give "processing · $12.50". Only the part of date_created before 'T' is kept.
     */
    private fun orderInfo(order: CreateOrderResponse) =
        listOfNotNull(order.status, order.date_created?.substringBefore('T'), order.total?.let { "${order.currency_symbol.orEmpty()}$it" }).joinToString(" · ")

    /** The order at [index] of the loaded list as a Compose row (ItemsIndexedRenderer): number and info; a tap opens it. */
    @Composable
    fun OrderItem(index: Int) {
        // peek reads the loaded item without triggering a page load. A missing or non-order item
        // renders nothing.
        val order = mAdapter.peek(index) as? CreateOrderResponse ?: return
        Column(Modifier.fillMaxWidth().clickable { openOrder(order) }.padding(16.dp)) {
            Text("#${order.id}")
            Text(orderInfo(order))
        }
    }

    /** The compiled call of the row OrderItem(id), which RecomposeLambda restarts. */
    fun Content(id: Int, composer: Composer, changed: Int) =
        (@Composable { OrderItem(id) } as (Composer, Int) -> Unit)(composer, changed)

    /**
     * Items are typed Any, so each row is cast to CreateOrderResponse when bound.
     */
    inner class OrdersAdapter : PagingDataAdapter<Any, RecyclerView.ViewHolder>(OrderDiff) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_order, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Null items, such as placeholders, and non-order items are left unbound.
            val order = getItem(position) as? CreateOrderResponse ?: return
            holder.itemView.findViewById<TextView>(R.id.tv_order_number).text = "#${order.id}"
            holder.itemView.findViewById<TextView>(R.id.tv_order_info).text = orderInfo(order)
            holder.itemView.setOnClickListener { openOrder(order) }
        }
    }

    /**
     * Two rows are the same item when their ids match. Their contents are the same when the
     * objects are equal.
     */
    private object OrderDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as CreateOrderResponse).id == (newItem as CreateOrderResponse).id
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }

    /**
     * Back handling is delegated to the base fragment's helper.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this)
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onTextChanged(textValue: String) {}
}
