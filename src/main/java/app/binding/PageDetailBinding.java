/*
 * Keeps fixed references to a page-detail screen: a FrameLayout root, the page detail view and one
 * image view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appmysite.baselibrary.custompages.AMSPageDetailView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class PageDetailBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Page detail view. */
    public final AMSPageDetailView pageDetailView;

    /**
     * Stored from the constructor's icon argument; the binding never reads or changes it.
     */
    public final ImageView icon;

    /**
     * Assigns all three arguments unchanged, with no null checks.
     */
    public PageDetailBinding(
            FrameLayout root,
            AMSPageDetailView pageDetailView,
            ImageView icon) {
        this.root = root;
        this.pageDetailView = pageDetailView;
        this.icon = icon;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
