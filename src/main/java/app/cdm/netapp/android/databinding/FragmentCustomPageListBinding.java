package app.cdm.netapp.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.custompages.AMSPageListComposeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cdm.netapp.android.R;

/**
 * Generated layout view binding of fragment_custom_page_list: the page list, the Compose host of
 * its paging items and a progress bar.
 */
public final class FragmentCustomPageListBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** Compose view listing terms or custom posts. */
    public final AMSPageListComposeView amsPageListView;

    /** Compose host of the paging collection. */
    public final ComposeView custAllPageView;

    /** Progress bar. */
    public final ProgressBar progressBar;

    public FragmentCustomPageListBinding(
            ConstraintLayout root,
            AMSPageListComposeView amsPageListView,
            ComposeView custAllPageView,
            ProgressBar progressBar) {
        this.root = root;
        this.amsPageListView = amsPageListView;
        this.custAllPageView = custAllPageView;
        this.progressBar = progressBar;
    }

    /**
     * Inflates the layout; throws a NullPointerException naming the first missing view.
     */
    public static FragmentCustomPageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_custom_page_list, parent, attachToParent);
        int id = R.id.ams_page_list_view;
        AMSPageListComposeView list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = R.id.custAllPageView;
            ComposeView compose = ViewBindings.findChildViewById(view, id);
            if (compose != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    return new FragmentCustomPageListBinding((ConstraintLayout) view, list, compose, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
