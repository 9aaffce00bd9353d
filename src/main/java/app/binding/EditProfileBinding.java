/*
 * Inflates the Compose edit-profile layout and looks up its title bar, Compose host, offline
 * panel, offline image and progress bar once, so callers reach them as final fields instead of
 * repeated lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * View binding of the Compose edit-profile screen (fragment_edit_profile_compose.xml); background
 * is the root.
 */
public final class EditProfileBinding implements ViewBinding {

    public final RelativeLayout background;
    public final AMSTitleBar titleBar;
    public final ComposeView compose;
    public final RelativeLayout rlNoInternet;
    public final ImageView imgNoInternet;
    public final ProgressBar progressBar;

    /**
     * Each lookup searches the whole inflated tree by id. An id absent from the layout leaves its
     * field null, since nothing here checks.
     */
    private EditProfileBinding(RelativeLayout root) {
        background = root;
        titleBar = root.findViewById(R.id.title_bar);
        compose = root.findViewById(R.id.compose);
        rlNoInternet = root.findViewById(R.id.rl_no_internet);
        imgNoInternet = root.findViewById(R.id.img_no_internet);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static EditProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast requires the inflated view to be a RelativeLayout. Any other root type throws
        // ClassCastException.
        return new EditProfileBinding((RelativeLayout) inflater.inflate(R.layout.fragment_edit_profile_compose, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return background;
    }
}
