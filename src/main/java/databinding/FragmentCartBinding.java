/*
 * Gives the cart screen typed access to its views: bind casts the inflated root to LinearLayout,
 * and the private constructor finds every child by id once, so later uses are plain field reads.
 * The fields fall into the loading and empty states, the item list, the coupon area (hint, opener,
 * entry row, field, apply and close controls, error, applied list), the totals and the checkout
 * button.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;

/**
 * View binding of the cart screen (fragment_cart.xml).
 */
public final class FragmentCartBinding implements ViewBinding {

    public final LinearLayout root;
    public final ProgressBar progressBar;
    public final TextView tvEmptyCart;
    public final LinearLayout llCartContent;
    public final RecyclerView rvCartItems;
    /** The coupon hint, its braced part highlighted. */
    public final TextView labelSeven;
    /** Opens the coupon entry. */
    public final TextView cvApplyCoupon;
    public final LinearLayout llCouponEntry;
    public final EditText etCoupon;
    public final Button btnApplyCoupon;
    /** Clears and closes the coupon entry. */
    public final ImageView ivRemoveCoupon;
    public final TextView tvCouponError;
    public final RecyclerView rvAppliedCoupons;
    public final TextView tvSubtotal;
    public final TextView tvCouponDiscount;
    /** The redeemed points' discount. */
    public final TextView tvPointsDiscount;
    /** The cart total. */
    public final TextView labelTen;
    public final Button btnCheckout;

    /**
     * findViewById searches the whole subtree, so these ids may sit at any depth. One the layout
     * lacks leaves its field null, and nothing here checks for that.
     */
    private FragmentCartBinding(LinearLayout root) {
        this.root = root;
        progressBar = root.findViewById(R.id.progress_bar);
        tvEmptyCart = root.findViewById(R.id.tv_empty_cart);
        llCartContent = root.findViewById(R.id.ll_cart_content);
        rvCartItems = root.findViewById(R.id.rv_cart_items);
        labelSeven = root.findViewById(R.id.label_seven);
        cvApplyCoupon = root.findViewById(R.id.cv_apply_coupon);
        llCouponEntry = root.findViewById(R.id.ll_coupon_entry);
        etCoupon = root.findViewById(R.id.et_coupon);
        btnApplyCoupon = root.findViewById(R.id.btn_apply_coupon);
        ivRemoveCoupon = root.findViewById(R.id.iv_remove_coupon);
        tvCouponError = root.findViewById(R.id.tv_coupon_error);
        rvAppliedCoupons = root.findViewById(R.id.rv_applied_coupons);
        tvSubtotal = root.findViewById(R.id.tv_subtotal);
        tvCouponDiscount = root.findViewById(R.id.tv_coupon_discount);
        tvPointsDiscount = root.findViewById(R.id.tv_points_discount);
        labelTen = root.findViewById(R.id.label_ten);
        btnCheckout = root.findViewById(R.id.btn_checkout);
    }

    /**
     * Expects a LinearLayout holding these ids, such as the root of fragment_cart. Any other view
     * type throws ClassCastException.
     */
    public static FragmentCartBinding bind(View root) {
        return new FragmentCartBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        // The same LinearLayout that bind received.
        return root;
    }
}
