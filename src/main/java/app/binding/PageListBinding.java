package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.custompages.AMSPageListComposeView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding of fragment_page_list_compose: the page list and the Compose host
 * that collects its paging items.
 */
public final class PageListBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** Compose view listing pages. */
    public final AMSPageListComposeView pageListView;

    /** Compose host of the paging collection. */
    public final ComposeView allPageView;

    public PageListBinding(
            ConstraintLayout root,
            AMSPageListComposeView pageListView,
            ComposeView allPageView) {
        this.root = root;
        this.pageListView = pageListView;
        this.allPageView = allPageView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
