/*
 * Pairs a ConstraintLayout root with a page-list compose view, so callers reach both through one
 * object.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.custompages.AMSPageListComposeView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class FragmentCategoryBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** Compose view listing pages. */
    public final AMSPageListComposeView pageList;

    /**
     * Stores both arguments unchanged, so getRoot and direct reads of the root field return the
     * same object.
     */
    public FragmentCategoryBinding(
            ConstraintLayout root,
            AMSPageListComposeView pageList) {
        this.root = root;
        this.pageList = pageList;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
