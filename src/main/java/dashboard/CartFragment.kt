/*
 * Shows and edits the cart, whose lines live in ApiData's stored cart rather than in this class.
 * Every change writes to that store, then updateTotals re-reads it, redraws the lists and totals,
 * and publishes the results to the activity-scoped CartSummaryViewModel. Edits also call
 * notifyUpdatedFrom(TAG) so that other screens can react. On opening, verifyCart sends the stored
 * lines to the store, and replaceLines rewrites storage with the checked, in-stock lines. Coupons
 * are kept in summaryViewModel.appliedCoupons, and prices are kept as formatted text: amount
 * parses them and price formats them back.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.cart.CouponModelElement
import app.cdm.netapp.android.network.models.cart.VerifyCartItems
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.repository.coroutines.ApplyCouponRepository
import app.repository.coroutines.CartRepository
import app.repository.coroutines.checkCoupon
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.CartViewModel
import base.BaseFragment
import base.BindingListAdapter
import databinding.FragmentCartBinding
import kotlinx.coroutines.launch
import utils.AppUtils
import utils.NetworkUtils
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

/**
 * The cart: the stored lines with their quantities, coupons and totals (kept in the shared
 * CartSummaryViewModel), re-checked against the store on opening; Checkout goes on to the preview.
 */
class CartFragment : BaseFragment<CartViewModel, FragmentCartBinding, CartRepository>() {

    /**
     * Activity-scoped, so applied coupons, redeemed points and totals survive leaving and
     * reopening this screen.
     */
    private val summaryViewModel: CartSummaryViewModel by activityViewModels()
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    /**
     * Built on the first coupon check, not when the fragment is created.
     */
    private val couponRepository by lazy { ApplyCouponRepository(ServiceLocator.create(serviceLocator)) }
    private lateinit var cartAdapter: BindingListAdapter<CartProductItem>
    /**
     * Each row's remove icon passes its coupon, with true, to a new CouponRemovedHandler for this
     * fragment.
     */
    val appliedAdapter = BindingListAdapter<CouponModelElement>(R.layout.layout_item_coupon, emptyList()) { _, coupon, _, row ->
        row.findViewById<TextView>(R.id.tv_coupon_code).text = coupon.code
        // The coupon is captured when the row is bound, so a tap removes the coupon that row
        // showed.
        row.findViewById<View>(R.id.iv_coupon_remove).setOnClickListener { CouponRemovedHandler(this)(coupon, true) }
    }

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = CartRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = CartViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCartBinding =
        FragmentCartBinding.bind(inflater.inflate(R.layout.fragment_cart, container, false))

    fun getCartViewModel() = summaryViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once each time the view is created; amount and price use both.
        defaultData = ApiData.getDefaultData(requireContext())
        settingsData = ApiData.getSettingsData(requireContext())
        // Rows receive lines in stored order (see updateTotals), so the bound position is also the
        // line's index in ApiData's cart.
        cartAdapter = BindingListAdapter(R.layout.layout_item_cart, emptyList()) { position, item, _, row ->
            row.findViewById<TextView>(R.id.tv_cart_name).text = Html.fromHtml(item.name, Html.FROM_HTML_MODE_COMPACT)
            // The stored price text is parsed and re-formatted, so every row uses the same
            // two-decimal format as the totals.
            row.findViewById<TextView>(R.id.tv_cart_price).text = price(amount(item.price))
            row.findViewById<TextView>(R.id.tv_quantity).text = item.quantity
            // The stock notice shows only for a line the store reports as out of stock.
            row.findViewById<View>(R.id.tv_cart_stock).visibility = if (item.inStock) View.GONE else View.VISIBLE
            row.findViewById<View>(R.id.btn_plus).setOnClickListener { changeQuantity(position, 1) }
            row.findViewById<View>(R.id.btn_minus).setOnClickListener { changeQuantity(position, -1) }
            row.findViewById<View>(R.id.iv_remove).setOnClickListener { removeLine(position) }
        }
        binding.rvCartItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCartItems.adapter = cartAdapter
        binding.rvAppliedCoupons.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAppliedCoupons.adapter = appliedAdapter
        // The translated coupon hint goes to ThemedTextSetter with this fragment.
        AppUtils.translate(getString(R.string.cart_coupon_hint), ThemedTextSetter(this))
        binding.cvApplyCoupon.setOnClickListener { binding.llCouponEntry.visibility = View.VISIBLE }
        // Clears and hides the coupon entry; applyCoupon triggers it after a successful apply.
        binding.ivRemoveCoupon.setOnClickListener {
            binding.etCoupon.text.clear()
            binding.tvCouponError.visibility = View.GONE
            binding.llCouponEntry.visibility = View.GONE
        }
        binding.btnApplyCoupon.setOnClickListener { applyCoupon(binding.etCoupon.text.toString().trim()) }
        // Checkout is handled by ClickDispatcher with this fragment and kind 0.
        binding.btnCheckout.setOnClickListener(ClickDispatcher(this, 0))
        // The pair is (failed, message): a failure shows the message and a success hides it.
        summaryViewModel.couponResult.observe(viewLifecycleOwner) { (failed, message) ->
            binding.tvCouponError.text = message
            binding.tvCouponError.visibility = if (failed) View.VISIBLE else View.GONE
        }
        viewModel.verifiedItems.observe(viewLifecycleOwner) { result ->
            MainNavigationCallback(Ref.BooleanRef(), this) { binding.progressBar.visibility = View.GONE }(result is Resource.Success)
            // Taken once: a view built again (after Back or a tab) does not apply an old check again.
            if (result is Resource.Success) replaceLines(result.value).also { viewModel.verifiedItems.value = null }
        }
        // Coupons and totals are shown from the stored cart first, so the screen is filled before
        // the check returns.
        showCoupons()
        updateTotals()
        // LiveData delivers the current value when observing starts, so if a discount is already
        // set this runs updateTotals once more straight away.
        summaryViewModel.redeemedDiscount.observe(viewLifecycleOwner) { updateTotals() }
        verifyCart()
    }

    /** Asks the store for the lines' current prices and stock. */
    private fun verifyCart() {
        val url = defaultData.api_version_info?.api_ams_wc_verify_cart_items?.apiUrl
        val lines = ApiData.getCartProducts(requireContext())
        // Offline, the offline screen (with its retry) comes up instead of the check.
        if (url.isNullOrEmpty() || lines.isEmpty() || !checkNetwork(requireContext(), this)) return
        binding.progressBar.visibility = View.VISIBLE
        viewModel.verifyCartItems(url, VerifyCartItems(lines))
    }

    /** Keeps the store's view of the lines; a line that is out of stock leaves the cart. */
    private fun replaceLines(lines: List<CartProductItem>) {
        val context = requireContext()
        val stored = ApiData.getCartProducts(context)
        // Lines are removed from the last index down, because removing from the front would shift
        // later lines and skip every second one.
        for (index in stored.indices.reversed()) ApiData.removeCartItem(index, context)
        // Stored as the product screen stores a line: its prices as the store shows them.
        lines.filter { it.inStock }.forEach {
            // The store's prices are re-formatted before being stored again.
            it.price = NetworkUtils.formatPrice(context, it.price)
            it.oldPrice = NetworkUtils.formatPrice(context, it.oldPrice)
            ApiData.addCartItem(context, it)
        }
        // Posts one message however many lines were dropped.
        if (lines.any { !it.inStock }) summaryViewModel.stockMessage.value = getString(R.string.out_of_stock)
        updateTotals()
        summaryViewModel.notifyUpdatedFrom(TAG)
    }

    fun changeQuantity(index: Int, change: Int) {
        // An index past the stored list does nothing, for example a tap on a row whose line was
        // already removed.
        val line = ApiData.getCartProducts(requireContext()).getOrNull(index) ?: return
        // Unreadable quantity text counts as 1: "3" with -1 gives 2, and "1" with -1 gives 0,
        // which removes the line.
        val quantity = (line.quantity.toIntOrNull() ?: 1) + change
        if (quantity < 1) return removeLine(index)
        // Stored lines are matched by variation id when it is numeric, otherwise by product id.
        ApiData.updateCartItemQuantity(requireContext(), line.variationId.toIntOrNull() ?: line.id, quantity.toString())
        updateTotals()
        summaryViewModel.notifyUpdatedFrom(TAG)
    }

    fun removeLine(index: Int) {
        ApiData.removeCartItem(index, requireContext())
        updateTotals()
        summaryViewModel.notifyUpdatedFrom(TAG)
    }

    private fun applyCoupon(code: String) {
        // Without a coupon endpoint the button does nothing.
        val url = defaultData.api_version_info?.api_ams_wc_get_coupon?.apiUrl ?: return
        // Skips an empty code and a code already applied in any letter case; "save10" is ignored
        // while "SAVE10" is applied.
        if (code.isEmpty() || summaryViewModel.appliedCoupons.any { it.code.equals(code, true) }) return
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // The code is form-encoded into the path, so "A B" becomes "A+B".
            val result = couponRepository.checkCoupon("$url/${URLEncoder.encode(code, "UTF-8")}")
            // Hidden whatever the outcome; results other than Success or Error change nothing
            // else.
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> {
                    summaryViewModel.appliedCoupons.add(result.value)
                    summaryViewModel.couponResult.value = Pair(false, "")
                    summaryViewModel.notifyCouponApplied()
                    // Reuses the close button's handler to clear and hide the entry field.
                    binding.ivRemoveCoupon.performClick()
                    showCoupons()
                    updateTotals()
                }
                is Resource.Error -> summaryViewModel.postCouponError(result.errorBody?.message ?: getString(R.string.some_error_occured))
            }
        }
    }

    private fun showCoupons() {
        val any = summaryViewModel.appliedCoupons.isNotEmpty()
        // Both the LiveData and the adapter get copies, so later changes to appliedCoupons do not
        // change what they hold.
        summaryViewModel.appliedCouponList.value = ArrayList(summaryViewModel.appliedCoupons)
        appliedAdapter.setItems(ArrayList(summaryViewModel.appliedCoupons))
        binding.rvAppliedCoupons.visibility = if (any) View.VISIBLE else View.GONE
        binding.cvApplyCoupon.visibility = if (any) View.GONE else View.VISIBLE
    }

    /** Subtotal, coupon discount (percent or fixed), redeemed points' discount and total (both discounts at most the subtotal), shown and shared. */
    fun updateTotals() {
        // Observers and coroutines can call this after the fragment is detached, when
        // requireContext would throw.
        if (!isAdded) return
        val lines = ApiData.getCartProducts(requireContext())
        // Parsed price times quantity, added over all lines: "10.00" × 2 plus "5.00" × 1 gives
        // 25.0; an unreadable quantity counts as 0.
        val subtotal = lines.sumOf { amount(it.price) * (it.quantity.toIntOrNull() ?: 0) }
        // On a 25.0 subtotal, a "percent" coupon of 10 takes 2.5, any other type of 30 takes 30,
        // and the sum is capped at 25.0.
        val discount = minOf(subtotal, summaryViewModel.appliedCoupons.sumOf {
            val amount = it.amount?.toDoubleOrNull() ?: 0.0
            if (it.discount_type == "percent") subtotal * amount / 100 else amount
        })
        val points = summaryViewModel.redeemedDiscount.value?.toDoubleOrNull() ?: 0.0
        // Subtotal 25.0, discount 2.5 and points 5.0 give a total of 17.5; the deduction is capped
        // at the subtotal, so the total never drops below zero.
        val total = subtotal - minOf(subtotal, discount + points)
        cartAdapter.setItems(lines)
        appliedAdapter.setItems(ArrayList(summaryViewModel.appliedCoupons))
        binding.tvSubtotal.text = price(subtotal)
        binding.tvCouponDiscount.text = "-${price(discount)}"
        // Always filled in, but only visible when points were redeemed.
        binding.tvPointsDiscount.text = getString(R.string.points_discount, price(points))
        binding.tvPointsDiscount.visibility = if (points > 0) View.VISIBLE else View.GONE
        binding.labelTen.text = price(total)
        binding.tvEmptyCart.visibility = if (lines.isEmpty()) View.VISIBLE else View.GONE
        binding.llCartContent.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        // Published after the views are updated; cartEmpty is what the checkout screens read to
        // tell whether the cart is empty.
        summaryViewModel.cartItems.value = lines
        summaryViewModel.discountAmount.value = discount.toFloat()
        summaryViewModel.cartTotal.value = total.toFloat()
        summaryViewModel.cartEmpty.value = lines.isEmpty()
        summaryViewModel.loadCartCount(requireContext())
    }

    /** The number in a stored line's price text. */
    fun amount(price: String) = NetworkUtils.getPriceValue(price, settingsData,
        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString())

    /**
     * Formatted with two decimals in Locale.US, so 17.5 becomes "17.50" with a dot on every
     * device, then styled by the store's settings and symbol.
     */
    private fun price(amount: Double) = NetworkUtils.formatPrice(String.format(java.util.Locale.US, "%.2f", amount), settingsData,
        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString())

    companion object {
        const val TAG = "CartFragment"

        // Returns the fragment's binding to code outside the class.
        fun bindingOf(fragment: CartFragment): FragmentCartBinding = fragment.binding
    }
}
