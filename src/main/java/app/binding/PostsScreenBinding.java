/*
 * Holds forty view references for one screen with a title bar, an action button, a scroll
 * container and two RecyclerViews, plus the rows, icons and labels around them. The caller
 * supplies every reference through the constructor, and each is stored in the field of the same
 * name; nothing is looked up or created here. Afterwards the fields are public and final, and
 * getRoot returns the RelativeLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class PostsScreenBinding implements ViewBinding {

    /** Root container of the layout. */
    public final RelativeLayout root;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    /** Action button. */
    public final AMSButtonView actionButton;

    /**
     * The six RelativeLayout rows headerRow to footerRow are the fourth to ninth arguments, after
     * root, titleBar and actionButton.
     */
    public final RelativeLayout headerRow;

    public final RelativeLayout searchRow;

    public final RelativeLayout filterRow;

    public final RelativeLayout sortRow;

    public final RelativeLayout emptyRow;

    public final RelativeLayout footerRow;

    /**
     * The only ImageView with a name of its own; it is passed just before iconOne.
     */
    public final ImageView avatarImage;

    /**
     * Each caption argument comes after a run of icons, so the icon arguments are split into runs
     * of three, three and two.
     */
    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    /**
     * A TextView placed among ImageView arguments. Passing an icon here fails to compile, but
     * swapping captionOne and captionTwo would not.
     */
    public final TextView captionOne;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final ImageView iconSix;

    public final TextView captionTwo;

    public final ImageView iconSeven;

    public final ImageView iconEight;

    /**
     * leftPanel and rightPanel are LinearLayouts, unlike the RelativeLayout rows and the list
     * header and footer.
     */
    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    /** Scroll container. */
    public final NestedScrollView contentScroll;

    /**
     * listHeader and listFooter are two more RelativeLayouts, passed right after contentScroll and
     * before the two RecyclerViews.
     */
    public final RelativeLayout listHeader;

    public final RelativeLayout listFooter;

    /** RecyclerView for primary content. */
    public final RecyclerView primaryList;

    /** RecyclerView for secondary content. */
    public final RecyclerView secondaryList;

    /**
     * Thirteen TextView labels close the argument list in numeric order, labelOne first and
     * labelThirteen last.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final TextView labelSeven;

    public final TextView labelEight;

    public final TextView labelNine;

    public final TextView labelTen;

    public final TextView labelEleven;

    public final TextView labelTwelve;

    public final TextView labelThirteen;

    /**
     * Assigns each of the forty arguments to the same-named field in declaration order, with no
     * checks. Because many arguments share a type, reordering them at a call site compiles but
     * binds views to the wrong fields.
     */
    public PostsScreenBinding(
            RelativeLayout root,
            AMSTitleBar titleBar,
            AMSButtonView actionButton,
            RelativeLayout headerRow,
            RelativeLayout searchRow,
            RelativeLayout filterRow,
            RelativeLayout sortRow,
            RelativeLayout emptyRow,
            RelativeLayout footerRow,
            ImageView avatarImage,
            ImageView iconOne,
            ImageView iconTwo,
            ImageView iconThree,
            TextView captionOne,
            ImageView iconFour,
            ImageView iconFive,
            ImageView iconSix,
            TextView captionTwo,
            ImageView iconSeven,
            ImageView iconEight,
            LinearLayout leftPanel,
            LinearLayout rightPanel,
            NestedScrollView contentScroll,
            RelativeLayout listHeader,
            RelativeLayout listFooter,
            RecyclerView primaryList,
            RecyclerView secondaryList,
            TextView labelOne,
            TextView labelTwo,
            TextView labelThree,
            TextView labelFour,
            TextView labelFive,
            TextView labelSix,
            TextView labelSeven,
            TextView labelEight,
            TextView labelNine,
            TextView labelTen,
            TextView labelEleven,
            TextView labelTwelve,
            TextView labelThirteen) {
        this.root = root;
        this.titleBar = titleBar;
        this.actionButton = actionButton;
        this.headerRow = headerRow;
        this.searchRow = searchRow;
        this.filterRow = filterRow;
        this.sortRow = sortRow;
        this.emptyRow = emptyRow;
        this.footerRow = footerRow;
        this.avatarImage = avatarImage;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.captionOne = captionOne;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.captionTwo = captionTwo;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.contentScroll = contentScroll;
        this.listHeader = listHeader;
        this.listFooter = listFooter;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
    }

    @Override
    public View getRoot() {
        // Returns the root field itself, so layout code and field readers see one object.
        return root;
    }
}
