/*
 * Inflates the write-a-review layout and keeps its root and four children as public fields, each
 * found by id once in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import app.cdm.netapp.android.R;

/**
 * View binding of fragment_new_review_new (the write-a-review form): title bar, the compose form,
 * a progress bar and the offline image.
 */
public final class FragmentNewReviewNewBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final AMSTitleBar amsTitleBar;

    public final ComposeView composeView;

    public final ProgressBar progressBar;

    public final ImageView ivNoInternet;

    private FragmentNewReviewNewBinding(LinearLayout root) {
        this.rootLayout = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.composeView = root.findViewById(R.id.compose_view);
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.ivNoInternet = root.findViewById(R.id.iv_no_internet);
    }

    /**
     * parent and attachToParent go straight to LayoutInflater. When attachToParent is true and a
     * parent is given, inflate returns the parent, so the parent must then be a LinearLayout
     * holding these ids; otherwise the cast throws or the fields come back null.
     */
    public static FragmentNewReviewNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentNewReviewNewBinding((LinearLayout) inflater.inflate(R.layout.fragment_new_review_new, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
