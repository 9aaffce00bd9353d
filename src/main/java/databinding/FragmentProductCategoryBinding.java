/*
 * Inflates the product category layout and holds its root, frame, category list and progress bar
 * as public fields, each found by id once in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.custompages.AMSCategoryListView;

/**
 * Layout view binding of fragment_product_category: the category list over a themed frame, and a loader.
 */
public final class FragmentProductCategoryBinding implements ViewBinding {

    /** Root; its click goes to the screen's root listener. */
    public final RelativeLayout rlRootView;
    public final FrameLayout frameLayout;
    public final AMSCategoryListView custAllPagesView;
    public final ProgressBar progressBar;

    private FragmentProductCategoryBinding(RelativeLayout root) {
        rlRootView = root;
        frameLayout = root.findViewById(R.id.frame_layout);
        custAllPagesView = root.findViewById(R.id.cust_all_pages_view);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    /**
     * Passes attach on to LayoutInflater. If attach is true with a parent, the parent is returned
     * and must itself be a RelativeLayout with these ids, or the cast throws.
     */
    public static FragmentProductCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentProductCategoryBinding(
                (RelativeLayout) inflater.inflate(R.layout.fragment_product_category, parent, attach));
    }

    @Override
    public View getRoot() {
        // rlRootView is the root that inflate cast, so getRoot returns it unchanged.
        return rlRootView;
    }
}
