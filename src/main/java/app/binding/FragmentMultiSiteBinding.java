/*
 * Inflates the store-chooser layout and looks up its title bar, heading frame and text, merge-app
 * list and offline image by id. They are kept as final fields beside the root LinearLayout that
 * getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import app.cdm.netapp.android.R;

/**
 * View binding of fragment_multi_site (the store chooser): title bar, heading, store list and the offline image.
 */
public final class FragmentMultiSiteBinding implements ViewBinding {

    public final LinearLayout background;

    public final AMSTitleBar titleBar;

    public final FrameLayout siteHead;

    public final TextView tvHeading;

    public final AMSMergeComposeView amsMergeApp;

    public final ImageView imgNoBlog;

    /**
     * The lookups run once, at construction. A view id missing from the layout yields a null field
     * rather than an error.
     */
    private FragmentMultiSiteBinding(LinearLayout root) {
        this.background = root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.siteHead = root.findViewById(R.id.site_head);
        this.tvHeading = root.findViewById(R.id.tv_heading);
        this.amsMergeApp = root.findViewById(R.id.ams_merge_app);
        this.imgNoBlog = root.findViewById(R.id.img_no_blog);
    }

    public static FragmentMultiSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The returned view is cast to LinearLayout, so the layout's root must be one or the cast
        // throws ClassCastException.
        return new FragmentMultiSiteBinding((LinearLayout) inflater.inflate(R.layout.fragment_multi_site, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return background;
    }
}
