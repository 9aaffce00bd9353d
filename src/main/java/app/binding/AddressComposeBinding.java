package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * View binding of fragment_address_compose: the address cards (Compose) under a title bar, and the offline image.
 */
public final class AddressComposeBinding implements ViewBinding {

    public final RelativeLayout root;

    /** The root again, as the screen's background. */
    public final RelativeLayout rootLayout;

    public final ComposeView amsComposeView;

    public final AMSTitleBar amsTitleBar;

    public final ImageView ivNoInternet;

    public AddressComposeBinding(
            RelativeLayout root,
            RelativeLayout rootLayout,
            ComposeView amsComposeView,
            AMSTitleBar amsTitleBar,
            ImageView ivNoInternet) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.amsComposeView = amsComposeView;
        this.amsTitleBar = amsTitleBar;
        this.ivNoInternet = ivNoInternet;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
