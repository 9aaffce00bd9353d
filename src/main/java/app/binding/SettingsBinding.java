/*
 * Holds twenty-six view references for one screen: a compose view, a title bar, nine
 * ConstraintLayout rows, one icon, five labels and eight dividers. Each comes from the same-named
 * constructor argument and is fixed after construction, and getRoot returns the ConstraintLayout
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class SettingsBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** Compose view. */
    public final AmsComposeView composeContent;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    /**
     * rowOne to rowNine share the root's ConstraintLayout type, so the compiler accepts root
     * passed in a row slot or a row passed as root.
     */
    public final ConstraintLayout rowOne;

    public final ConstraintLayout rowTwo;

    public final ConstraintLayout rowThree;

    public final ConstraintLayout rowFour;

    public final ConstraintLayout rowFive;

    public final ConstraintLayout rowSix;

    public final ConstraintLayout rowSeven;

    public final ConstraintLayout rowEight;

    public final ConstraintLayout rowNine;

    /**
     * The single ImageView, passed between rowNine and labelOne.
     */
    public final ImageView icon;

    /**
     * labelOne to labelFive are assigned in numeric order from the matching arguments.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    /**
     * Eight plain View dividers; any View subclass can be passed for them.
     */
    public final View dividerOne;

    public final View dividerTwo;

    public final View dividerThree;

    public final View dividerFour;

    public final View dividerFive;

    public final View dividerSix;

    public final View dividerSeven;

    public final View dividerEight;

    /**
     * Twenty-six positional arguments stored without checks. A null argument leaves its field null
     * for good, since the fields are final.
     */
    public SettingsBinding(
            ConstraintLayout root,
            AmsComposeView composeContent,
            AMSTitleBar titleBar,
            ConstraintLayout rowOne,
            ConstraintLayout rowTwo,
            ConstraintLayout rowThree,
            ConstraintLayout rowFour,
            ConstraintLayout rowFive,
            ConstraintLayout rowSix,
            ConstraintLayout rowSeven,
            ConstraintLayout rowEight,
            ConstraintLayout rowNine,
            ImageView icon,
            TextView labelOne,
            TextView labelTwo,
            TextView labelThree,
            TextView labelFour,
            TextView labelFive,
            View dividerOne,
            View dividerTwo,
            View dividerThree,
            View dividerFour,
            View dividerFive,
            View dividerSix,
            View dividerSeven,
            View dividerEight) {
        // root is assigned first, though no later step reads it.
        this.root = root;
        this.composeContent = composeContent;
        this.titleBar = titleBar;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.icon = icon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.dividerFive = dividerFive;
        this.dividerSix = dividerSix;
        this.dividerSeven = dividerSeven;
        this.dividerEight = dividerEight;
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout stored in root; callers that need the concrete type can
        // read the field instead of casting.
        return root;
    }
}
