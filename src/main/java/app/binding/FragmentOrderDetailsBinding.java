/*
 * Inflates the order-details layout and looks up each of its sections by id: the order summary,
 * billing and shipping blocks, the line-item list with its footer, the order note, the price
 * breakdown and the Pay button. Each section pairs a container with its text views, so a caller
 * can fill in values or hide a whole block through its container. All lookups run once in the
 * constructor, and getRoot hands back the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import app.cdm.netapp.android.R;

/**
 * View binding of fragment_order_details: the order's summary, addresses, line items, note and prices, and Pay.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * This title bar is looked up under ams_title_bar, not under the title_bar id that several
     * other bindings use.
     */
    public final AMSTitleBar amsTitleBar;
    public final LinearLayout rlOrderDetails;
    public final TextView tvOrderId;
    public final TextView tvOrderIdNumber;
    public final TextView tvPaymentStatus;
    public final TextView tvPaymentStatusText;
    public final TextView tvPaymentMethod;
    public final TextView tvPaymentMethodText;
    public final TextView tvDate;
    public final TextView tvDateText;
    public final LinearLayout rlBillingDetails;
    public final TextView tvBillingDetails;
    public final TextView tvBillingDetailsText;
    public final LinearLayout rlShippingDetails;
    public final TextView tvShippingDetails;
    public final TextView tvShippingDetailsText;
    public final LinearLayout rlProductDetails;
    public final TextView tvTitle;
    /**
     * Line items come through this RecyclerView. listFooter is a view of the layout itself, found
     * by id like the rest.
     */
    public final RecyclerView rvProductDetails;
    public final TextView listFooter;
    public final LinearLayout rlOrderNote;
    public final TextView tvOrderNotes;
    public final TextView tvOrderNotesText;
    /**
     * The price block pairs a label view with an amount view for subtotal, discount, shipping, tax
     * and total, so each amount is set on its own TextView.
     */
    public final LinearLayout rlPrice;
    public final TextView tvPriceDetails;
    public final TextView tvSubtotal;
    public final TextView tvSubtotalAmount;
    public final TextView tvDiscount;
    public final TextView tvDiscountAmount;
    public final TextView tvShipping;
    public final TextView tvShippingAmount;
    public final TextView tvTax;
    public final TextView tvTaxAmount;
    public final TextView tvTotal;
    public final TextView tvTotalAmount;
    public final AMSButtonView btnPay;

    /**
     * An id absent from the layout leaves its field null. Nothing here checks, so a caller that
     * touches an optional section must allow for that.
     */
    private FragmentOrderDetailsBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.rlOrderDetails = root.findViewById(R.id.rl_order_details);
        this.tvOrderId = root.findViewById(R.id.tv_order_id);
        this.tvOrderIdNumber = root.findViewById(R.id.tv_order_id_number);
        this.tvPaymentStatus = root.findViewById(R.id.tv_payment_status);
        this.tvPaymentStatusText = root.findViewById(R.id.tv_payment_status_text);
        this.tvPaymentMethod = root.findViewById(R.id.tv_payment_method);
        this.tvPaymentMethodText = root.findViewById(R.id.tv_payment_method_text);
        this.tvDate = root.findViewById(R.id.tv_date);
        this.tvDateText = root.findViewById(R.id.tv_date_text);
        this.rlBillingDetails = root.findViewById(R.id.rl_billing_details);
        this.tvBillingDetails = root.findViewById(R.id.tv_billing_details);
        this.tvBillingDetailsText = root.findViewById(R.id.tv_billing_details_text);
        this.rlShippingDetails = root.findViewById(R.id.rl_shipping_details);
        this.tvShippingDetails = root.findViewById(R.id.tv_shipping_details);
        this.tvShippingDetailsText = root.findViewById(R.id.tv_shipping_details_text);
        this.rlProductDetails = root.findViewById(R.id.rl_product_details);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.rvProductDetails = root.findViewById(R.id.rv_product_details);
        this.listFooter = root.findViewById(R.id.list_footer);
        this.rlOrderNote = root.findViewById(R.id.rl_order_note);
        this.tvOrderNotes = root.findViewById(R.id.tv_order_notes);
        this.tvOrderNotesText = root.findViewById(R.id.tv_order_notes_text);
        this.rlPrice = root.findViewById(R.id.rl_price);
        this.tvPriceDetails = root.findViewById(R.id.tv_price_details);
        this.tvSubtotal = root.findViewById(R.id.tv_subtotal);
        this.tvSubtotalAmount = root.findViewById(R.id.tv_subtotal_amount);
        this.tvDiscount = root.findViewById(R.id.tv_discount);
        this.tvDiscountAmount = root.findViewById(R.id.tv_discount_amount);
        this.tvShipping = root.findViewById(R.id.tv_shipping);
        this.tvShippingAmount = root.findViewById(R.id.tv_shipping_amount);
        this.tvTax = root.findViewById(R.id.tv_tax);
        this.tvTaxAmount = root.findViewById(R.id.tv_tax_amount);
        this.tvTotal = root.findViewById(R.id.tv_total);
        this.tvTotalAmount = root.findViewById(R.id.tv_total_amount);
        this.btnPay = root.findViewById(R.id.btn_pay);
    }

    public static FragmentOrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the layout's own root rather
        // than the parent, and the LinearLayout cast below relies on that. The parent is still
        // passed so that the root gets its layout params from it.
        View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
        // When attaching, parent must be non-null or addView throws a NullPointerException. The
        // view is added before the binding is built, and either way the fields are resolved from
        // the same root.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentOrderDetailsBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
