package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.custompages.AMSPageListComposeView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding with a progress indicator.
 */
public final class PageListProgressBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** Compose view listing pages. */
    public final AMSPageListComposeView pageList;

    /** Compose host. */
    public final ComposeView composeView;

    /** Progress bar. */
    public final ProgressBar progressBar;

    /**
     * Stores the four views as passed, without null checks. composeView is a plain ComposeView,
     * not the AMSPageListComposeView in pageList.
     */
    public PageListProgressBinding(
            ConstraintLayout root,
            AMSPageListComposeView pageList,
            ComposeView composeView,
            ProgressBar progressBar) {
        this.root = root;
        this.pageList = pageList;
        this.composeView = composeView;
        this.progressBar = progressBar;
    }

    /**
     * Returns the ConstraintLayout root, widened to View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
