package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.appmysite.baselibrary.custompost.AMSPostListComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding with a title bar and post list.
 */
public final class PostListTitleBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Title bar for the screen. */
    public final AMSTitleBar titleBar;

    /** Compose list showing posts. */
    public final AMSPostListComposeView postList;

    /**
     * Keeps the three views as passed, without null checks. titleBar and postList are reached
     * through their fields, not through getRoot.
     */
    public PostListTitleBinding(
            FrameLayout root,
            AMSTitleBar titleBar,
            AMSPostListComposeView postList) {
        this.root = root;
        this.titleBar = titleBar;
        this.postList = postList;
    }

    /**
     * Returns the FrameLayout root field, widened to View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
