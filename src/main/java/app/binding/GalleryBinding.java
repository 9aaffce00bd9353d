/*
 * Inflates the gallery layout and binds its title bar, cancel icon and card, thumbnail list, tab
 * strip and image pager under a LinearLayout root. All of them are found once by id at
 * construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

import app.cdm.netapp.android.R;
import app.layout.LayoutBinding;

/**
 * View binding of fragment_gallery: the full-screen image pager, its thumbnail strip or tab dots,
 * and the cancel button.
 */
public final class GalleryBinding implements LayoutBinding {

    public final LinearLayout root;

    public final AMSTitleBar titleBar;

    public final ImageView ivCancel;

    public final CardView cvCancel;

    public final RecyclerView rvAllProductImages;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    private GalleryBinding(LinearLayout root) {
        this.root = root;
        // This title bar's id is ams_title_bar. A layout that uses another id would leave the
        // field null.
        this.titleBar = root.findViewById(R.id.ams_title_bar);
        this.ivCancel = root.findViewById(R.id.iv_cancel);
        this.cvCancel = root.findViewById(R.id.cv_cancel);
        this.rvAllProductImages = root.findViewById(R.id.rv_all_product_images);
        // The tab strip and the pager are bound as separate views. Nothing here links the tabs to
        // the pages.
        this.tabLayout = root.findViewById(R.id.tab_layout);
        this.viewPager = root.findViewById(R.id.view_pager);
    }

    public static GalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflated root must be a LinearLayout for the cast to succeed.
        return new GalleryBinding((LinearLayout) inflater.inflate(R.layout.fragment_gallery, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
