/*
 * Holds the offline screen's root frame and its message text as given. No lookup or inflation
 * happens here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_no_network (the offline screen).
 */
public final class NoNetworkBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView tvNoInternet;

    /**
     * Both views are stored as passed, with no null checks.
     */
    public NoNetworkBinding(FrameLayout root, TextView tvNoInternet) {
        this.root = root;
        this.tvNoInternet = tvNoInternet;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
