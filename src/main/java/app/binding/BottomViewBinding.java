package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.button.AMSButtonView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding of layout_bottom_view: the slide-up "view cart" panel.
 */
public final class BottomViewBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** The "view cart" button. */
    public final AMSButtonView viewCartButton;

    /** The panel's card. */
    public final ConstraintLayout clMain;

    /** Close icon. */
    public final ImageView closeButton;

    /** Message text. */
    public final TextView titleText;

    public BottomViewBinding(
            ConstraintLayout root,
            AMSButtonView viewCartButton,
            ConstraintLayout clMain,
            ImageView closeButton,
            TextView titleText) {
        this.root = root;
        this.viewCartButton = viewCartButton;
        this.clMain = clMain;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
