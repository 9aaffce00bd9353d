package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class MainTabsBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Compose view. */
    public final AmsComposeView composeContent;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    /** Binding of an included layout. */
    public final BottomViewBinding searchHeader;

    /**
     * actionButton is a plain Button, unlike the AMSButtonView used in the other bindings.
     */
    public final Button actionButton;

    /**
     * The cards are interleaved with rowOne and composeOverlay. Declaration order mirrors the
     * constructor, so keep both in step.
     */
    public final CardView cardOne;

    public final CardView cardTwo;

    public final CardView cardThree;

    public final LinearLayout rowOne;

    public final CardView cardFour;

    /**
     * composeOverlay is an androidx ComposeView, a different type from the AmsComposeView held in
     * composeContent.
     */
    public final ComposeView composeOverlay;

    public final CardView cardFive;

    /**
     * Eleven ImageView fields in a row: only their position in the constructor tells them apart.
     */
    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final ImageView iconSix;

    public final ImageView iconSeven;

    public final ImageView iconEight;

    public final ImageView iconNine;

    public final ImageView iconTen;

    public final ImageView iconEleven;

    /**
     * rowTwo to rowTen continue the LinearLayout rows. rowOne is declared earlier, among the
     * cards.
     */
    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final LinearLayout rowFive;

    public final LinearLayout rowSix;

    public final LinearLayout rowSeven;

    public final LinearLayout rowEight;

    public final LinearLayout rowNine;

    public final LinearLayout rowTen;

    /** Scroll container for the layout. */
    public final NestedScrollView scrollContent;

    /**
     * postFrame is a FrameLayout distinct from root. postList is held in its own field.
     */
    public final FrameLayout postFrame;

    /** List for displaying posts. */
    public final AMSPostListView postList;

    /** Loading indicator. */
    public final ProgressBar loadingBar;

    /** Rating bar. */
    public final RatingBar ratingBar;

    /**
     * The four panels share the RelativeLayout type, so swapped arguments compile unnoticed.
     */
    public final RelativeLayout panelOne;

    public final RelativeLayout panelTwo;

    public final RelativeLayout panelThree;

    public final RelativeLayout panelFour;

    /**
     * The three RecyclerView lists are matched by constructor position only.
     */
    public final RecyclerView listOne;

    public final RecyclerView listTwo;

    public final RecyclerView listThree;

    /**
     * composeFooter is a third compose host, also a plain ComposeView like composeOverlay.
     */
    public final ComposeView composeFooter;

    /** Pull-to-refresh container. */
    public final SwipeRefreshLayout refreshLayout;

    /** Tab layout. */
    public final TabLayout tabLayout;

    /**
     * Labels one to five come before searchInput. Numbering resumes with labelSix after it.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    /** Text input. */
    public final EditText searchInput;

    /**
     * Labels six to fourteen follow searchInput, matching the constructor order.
     */
    public final TextView labelSix;

    public final TextView labelSeven;

    public final TextView labelEight;

    public final TextView labelNine;

    public final TextView labelTen;

    public final TextView labelEleven;

    public final TextView labelTwelve;

    public final TextView labelThirteen;

    public final TextView labelFourteen;

    /**
     * The dividers are plain View fields. The pager sits between dividerTwo and dividerThree.
     */
    public final View dividerOne;

    public final View dividerTwo;

    /** View pager. */
    public final ViewPager2 pager;

    public final View dividerThree;

    public final View dividerFour;

    public final View dividerFive;

    public final View dividerSix;

    public final View dividerSeven;

    public final View dividerEight;

    public final View dividerNine;

    /**
     * Three WebView fields, matched to views only by position.
     */
    public final WebView webOne;

    public final WebView webTwo;

    public final WebView webThree;

    /**
     * This constructor takes 75 views. Each is stored as passed, with no null checks. Long runs
     * share one type: 11 ImageView, 9 LinearLayout, 14 TextView and 9 View. Call sites must keep
     * this exact order, or views bind to the wrong fields without any compile error.
     */
    public MainTabsBinding(
            FrameLayout root,
            AmsComposeView composeContent,
            AMSTitleBar titleBar,
            BottomViewBinding searchHeader,
            Button actionButton,
            CardView cardOne,
            CardView cardTwo,
            CardView cardThree,
            LinearLayout rowOne,
            CardView cardFour,
            ComposeView composeOverlay,
            CardView cardFive,
            ImageView iconOne,
            ImageView iconTwo,
            ImageView iconThree,
            ImageView iconFour,
            ImageView iconFive,
            ImageView iconSix,
            ImageView iconSeven,
            ImageView iconEight,
            ImageView iconNine,
            ImageView iconTen,
            ImageView iconEleven,
            LinearLayout rowTwo,
            LinearLayout rowThree,
            LinearLayout rowFour,
            LinearLayout rowFive,
            LinearLayout rowSix,
            LinearLayout rowSeven,
            LinearLayout rowEight,
            LinearLayout rowNine,
            LinearLayout rowTen,
            NestedScrollView scrollContent,
            FrameLayout postFrame,
            AMSPostListView postList,
            ProgressBar loadingBar,
            RatingBar ratingBar,
            RelativeLayout panelOne,
            RelativeLayout panelTwo,
            RelativeLayout panelThree,
            RelativeLayout panelFour,
            RecyclerView listOne,
            RecyclerView listTwo,
            RecyclerView listThree,
            ComposeView composeFooter,
            SwipeRefreshLayout refreshLayout,
            TabLayout tabLayout,
            TextView labelOne,
            TextView labelTwo,
            TextView labelThree,
            TextView labelFour,
            TextView labelFive,
            EditText searchInput,
            TextView labelSix,
            TextView labelSeven,
            TextView labelEight,
            TextView labelNine,
            TextView labelTen,
            TextView labelEleven,
            TextView labelTwelve,
            TextView labelThirteen,
            TextView labelFourteen,
            View dividerOne,
            View dividerTwo,
            ViewPager2 pager,
            View dividerThree,
            View dividerFour,
            View dividerFive,
            View dividerSix,
            View dividerSeven,
            View dividerEight,
            View dividerNine,
            WebView webOne,
            WebView webTwo,
            WebView webThree) {
        this.root = root;
        this.composeContent = composeContent;
        this.titleBar = titleBar;
        this.searchHeader = searchHeader;
        this.actionButton = actionButton;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.rowOne = rowOne;
        this.cardFour = cardFour;
        this.composeOverlay = composeOverlay;
        this.cardFive = cardFive;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.scrollContent = scrollContent;
        this.postFrame = postFrame;
        this.postList = postList;
        this.loadingBar = loadingBar;
        this.ratingBar = ratingBar;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.listOne = listOne;
        this.listTwo = listTwo;
        this.listThree = listThree;
        this.composeFooter = composeFooter;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.searchInput = searchInput;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.labelFourteen = labelFourteen;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.pager = pager;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.dividerFive = dividerFive;
        this.dividerSix = dividerSix;
        this.dividerSeven = dividerSeven;
        this.dividerEight = dividerEight;
        this.dividerNine = dividerNine;
        this.webOne = webOne;
        this.webTwo = webTwo;
        this.webThree = webThree;
    }

    /**
     * Returns the FrameLayout root. Nested views are reached through the fields above.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
