/*
 * Holds the address form screen's views as public fields, each found by id once in the private
 * constructor. bind is the only way to build one, and it casts the given view to RelativeLayout,
 * so that view must be the inflated layout's root. An id absent from that tree leaves its field
 * null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * View binding of the billing and shipping address forms (fragment_billing_details_compose.xml).
 */
public final class BillingDetailsBinding implements ViewBinding {

    public final RelativeLayout root;
    public final AMSTitleBar amsTitleBar;
    /** The form (Compose). */
    public final ComposeView amsComposeView;
    public final ImageView ivNoInternet;
    public final ProgressBar progressBar;

    private BillingDetailsBinding(RelativeLayout root) {
        this.root = root;
        amsTitleBar = root.findViewById(R.id.ams_title_bar);
        amsComposeView = root.findViewById(R.id.ams_compose_view);
        ivNoInternet = root.findViewById(R.id.iv_no_internet);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    /**
     * A root of another type throws ClassCastException here.
     */
    public static BillingDetailsBinding bind(View root) {
        return new BillingDetailsBinding((RelativeLayout) root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
