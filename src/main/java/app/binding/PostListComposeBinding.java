package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.appmysite.baselibrary.custompost.AMSPostListComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding with a title bar and post list.
 */
public final class PostListComposeBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Title bar for the screen. */
    public final AMSTitleBar titleBar;

    /** Compose list showing posts. */
    public final AMSPostListComposeView postList;

    /**
     * Same fields and order as PostListTitleBinding, but the two classes are not interchangeable.
     * Views are stored without null checks.
     */
    public PostListComposeBinding(
            FrameLayout root,
            AMSTitleBar titleBar,
            AMSPostListComposeView postList) {
        this.root = root;
        this.titleBar = titleBar;
        this.postList = postList;
    }

    /**
     * Returns the FrameLayout root, widened to View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
