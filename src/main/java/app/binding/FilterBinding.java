package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.appmysite.baselibrary.posts.AMSFilterComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding with a title bar and filter view.
 */
public final class FilterBinding implements ViewBinding {

    /** Root container of the layout. */
    public final RelativeLayout root;

    /** Title bar for the screen. */
    public final AMSTitleBar titleBar;

    /** Filter view composable. */
    public final AMSFilterComposeView filterView;

    /**
     * Keeps the three views as passed, with no null checks. None of the fields is reassigned
     * later.
     */
    public FilterBinding(
            RelativeLayout root,
            AMSTitleBar titleBar,
            AMSFilterComposeView filterView) {
        this.root = root;
        this.titleBar = titleBar;
        this.filterView = filterView;
    }

    /**
     * Returns the RelativeLayout root, not the filter view.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
