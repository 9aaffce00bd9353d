/*
 * Inflates the payment methods layout and keeps its views as public fields, found once in the
 * private constructor. btnCheckout is not looked up by id but taken from the payment methods view,
 * so that view must be found first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import payments.PaymentMethodsView;

/**
 * View binding of the payment methods screen (fragment_payment_method.xml).
 */
public final class FragmentPaymentMethodBinding implements ViewBinding {

    public final LinearLayout container;
    public final AMSTitleBar amsTitleBar;
    public final ImageView ivNoInternet;
    /** The loading placeholder. */
    public final ComposeView shimmerView;
    public final PaymentMethodsView paymentMethodsComposeView;
    /** The list's continue button. */
    public final View btnCheckout;

    private FragmentPaymentMethodBinding(LinearLayout root) {
        container = root;
        amsTitleBar = root.findViewById(R.id.ams_title_bar);
        ivNoInternet = root.findViewById(R.id.iv_no_internet);
        shimmerView = root.findViewById(R.id.shimmer_view);
        paymentMethodsComposeView = root.findViewById(R.id.payment_methods_compose_view);
        // Runs after the line above. If the layout has no payment_methods_compose_view, that field
        // is null and this call throws NullPointerException.
        btnCheckout = paymentMethodsComposeView.getContinueButton();
    }

    /**
     * With attachToParent true and a parent, LayoutInflater returns the parent, which the cast
     * then needs to be a LinearLayout.
     */
    public static FragmentPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_method, parent, attachToParent);
        return new FragmentPaymentMethodBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        return container;
    }
}
