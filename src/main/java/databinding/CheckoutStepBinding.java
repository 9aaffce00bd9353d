/*
 * Gives the checkout step screen its views as public fields, each looked up by id once in the
 * private constructor when bind wraps the root. The fields hold no step of their own, so whichever
 * step is shown, the caller writes its title, summary, options and button state into them.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;

/**
 * View binding of the checkout steps after the cart (fragment_checkout_step.xml): preview,
 * shipping, confirmation and order status.
 */
public final class CheckoutStepBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView tvStepTitle;
    public final TextView tvStepSummary;
    /** The step's choices (shipping options). */
    public final RadioGroup rgStepOptions;
    public final ProgressBar progressBar;
    public final Button btnStepContinue;

    private CheckoutStepBinding(LinearLayout root) {
        this.root = root;
        tvStepTitle = root.findViewById(R.id.tv_step_title);
        tvStepSummary = root.findViewById(R.id.tv_step_summary);
        rgStepOptions = root.findViewById(R.id.rg_step_options);
        progressBar = root.findViewById(R.id.progress_bar);
        btnStepContinue = root.findViewById(R.id.btn_step_continue);
    }

    /**
     * The view must be a LinearLayout, else the cast throws. Ids it lacks leave their fields null.
     */
    public static CheckoutStepBinding bind(View root) {
        return new CheckoutStepBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
