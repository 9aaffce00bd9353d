/*
 * Bundles twenty-one views of one screen into a single object: a FrameLayout root, an action
 * button, a title bar, a scroll container, a loading bar, and the panels, rows, icons, labels and
 * divider around them. The constructor is the only place the references are set. After that every
 * field is public and final, and getRoot returns the root field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class LoadingScrollBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Action button. */
    public final AMSButtonView actionButton;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    /**
     * A second FrameLayout besides root, kept as given; getRoot does not return this one.
     */
    public final FrameLayout contentFrame;

    /**
     * The three RelativeLayout panels are stored as leftPanel, middlePanel, rightPanel, matching
     * the constructor's argument order.
     */
    public final RelativeLayout leftPanel;

    public final RelativeLayout middlePanel;

    public final RelativeLayout rightPanel;

    /**
     * Four icon references, each filled from the constructor argument with the same name.
     */
    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final LinearLayout topRow;

    public final LinearLayout bottomRow;

    /** Scroll container. */
    public final NestedScrollView scrollContent;

    /** Loading indicator. */
    public final ProgressBar loadingBar;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final View divider;

    /**
     * Callers pass twenty-one views by position, and arguments of the same type (three panels,
     * four icons, five labels) would silently swap if reordered, since the compiler cannot tell
     * them apart.
     */
    public LoadingScrollBinding(
            FrameLayout root,
            AMSButtonView actionButton,
            AMSTitleBar titleBar,
            FrameLayout contentFrame,
            RelativeLayout leftPanel,
            RelativeLayout middlePanel,
            RelativeLayout rightPanel,
            ImageView iconOne,
            ImageView iconTwo,
            ImageView iconThree,
            ImageView iconFour,
            LinearLayout topRow,
            LinearLayout bottomRow,
            NestedScrollView scrollContent,
            ProgressBar loadingBar,
            TextView labelOne,
            TextView labelTwo,
            TextView labelThree,
            TextView labelFour,
            TextView labelFive,
            View divider) {
        this.root = root;
        this.actionButton = actionButton;
        this.titleBar = titleBar;
        this.contentFrame = contentFrame;
        this.leftPanel = leftPanel;
        this.middlePanel = middlePanel;
        this.rightPanel = rightPanel;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.scrollContent = scrollContent;
        this.loadingBar = loadingBar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
