/*
 * Holds the account screen's views as handed to the constructor: title bar, Compose menu host,
 * background layout, progress bar and version label. getRoot returns the root ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * View binding of fragment_profile_compose: the account screen's title bar, menu (Compose) and version label.
 */
public final class ProfileBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final AMSTitleBar titleBar;

    public final ComposeView composeView;

    /** The root again, as the screen's background. */
    public final ConstraintLayout layout;

    public final ProgressBar progressBar;

    public final TextView tvVersionName;

    /**
     * Nothing is looked up or checked here. The layout field is documented as the root again, but
     * that holds only when the caller passes the same view twice.
     */
    public ProfileBinding(
            ConstraintLayout root,
            AMSTitleBar titleBar,
            ComposeView composeView,
            ConstraintLayout layout,
            ProgressBar progressBar,
            TextView tvVersionName) {
        this.root = root;
        this.titleBar = titleBar;
        this.composeView = composeView;
        this.layout = layout;
        this.progressBar = progressBar;
        this.tvVersionName = tvVersionName;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
