/*
 * Holds 87 view references for one screen: 75 arrive as constructor arguments and 12 are looked up
 * by id under root at the end of the constructor. Arguments are matched to fields by position, and
 * most argument names differ from the field names, so the assignment list is the only record of
 * which view lands where. The bottomView field holds a nested BottomViewBinding rather than a
 * view. Nothing changes after construction; callers read the public final fields, and getRoot
 * returns the FrameLayout root.
 */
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

import app.cdm.netapp.android.R;

/**
 * Generated layout view binding.
 */
public final class MainTabsBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Compose view. */
    public final AmsComposeView acvAddCartBackground;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    /** Binding of an included layout. */
    public final BottomViewBinding bottomView;

    /**
     * Set from the actionButton argument, the fifth constructor parameter.
     */
    public final Button btnAddCart;

    /**
     * clBack, clCart and cvShare take cardOne, cardTwo and cardThree in that order.
     */
    public final CardView clBack;

    public final CardView clCart;

    public final CardView cvShare;

    /**
     * Although its prefix matches the CardView fields around it, this is a LinearLayout, filled
     * from rowOne.
     */
    public final LinearLayout clSku;

    /**
     * Filled from cardFour, which comes after rowOne in the argument list.
     */
    public final CardView clWishlist;

    /**
     * An androidx ComposeView, a different type from the AmsComposeView held in
     * acvAddCartBackground.
     */
    public final ComposeView cvAdditionalInfo;

    /**
     * Filled from cardFive, the last CardView argument.
     */
    public final CardView cvDiscount;

    /**
     * The eleven ImageView fields from ivIncrease to ivWishlist take iconOne to iconEleven in
     * declaration order, so ivIncrease gets iconOne and ivWishlist gets iconEleven.
     */
    public final ImageView ivIncrease;

    public final ImageView ivBack;

    public final ImageView ivCart;

    public final ImageView ivEmptyDetails;

    public final ImageView ivEmptyProduct;

    public final ImageView ivMoreReviews;

    public final ImageView ivNoInternet;

    public final ImageView ivRewards;

    public final ImageView ivShare;

    /**
     * Filled from iconTen, so it is declared and assigned apart from ivIncrease, which takes
     * iconOne.
     */
    public final ImageView ivDecrease;

    public final ImageView ivWishlist;

    /**
     * rowTwo to rowTen fill llAdBottom through llWriteReview in declaration order, nine
     * LinearLayouts in all.
     */
    public final LinearLayout llAdBottom;

    public final LinearLayout llAdTop;

    public final LinearLayout llAddQuantity;

    public final LinearLayout llRelatedProducts;

    public final LinearLayout llReviews;

    public final LinearLayout llReviewsRating;

    public final LinearLayout llRewards;

    public final LinearLayout llSubtractQuantity;

    public final LinearLayout llWriteReview;

    /** Scroll container for the layout. */
    public final NestedScrollView nestedScrollView;

    /**
     * Along with root, titleBar, ratingBar and tabLayout, this is one of the few fields whose
     * constructor argument has the same name.
     */
    public final FrameLayout postFrame;

    /** List for displaying posts. */
    public final AMSPostListView productsView;

    /** Loading indicator. */
    public final ProgressBar progressBar;

    /** Rating bar. */
    public final RatingBar ratingBar;

    /**
     * panelOne to panelFour fill rlCartButtons, rlCartCount, rlFreePlan and rlMainProductImage in
     * that order.
     */
    public final RelativeLayout rlCartButtons;

    public final RelativeLayout rlCartCount;

    public final RelativeLayout rlFreePlan;

    public final RelativeLayout rlMainProductImage;

    /**
     * listOne, listTwo and listThree go to rvRelatedProducts, rvReviews and rvVariations
     * respectively.
     */
    public final RecyclerView rvRelatedProducts;

    public final RecyclerView rvReviews;

    public final RecyclerView rvVariations;

    /**
     * Filled from composeFooter. Like cvAdditionalInfo, it is a plain androidx ComposeView.
     */
    public final ComposeView shimmerComposeView;

    /** Pull-to-refresh container. */
    public final SwipeRefreshLayout swipeRefresh;

    /** Tab layout. */
    public final TabLayout tabLayout;

    /**
     * labelOne to labelFive fill tvCartCount through tvOldPrice. The sequence then pauses for the
     * EditText argument and resumes with labelSix at tvProductTitle.
     */
    public final TextView tvCartCount;

    public final TextView tvReviewsTitle;

    public final TextView tvDiscountPercentage;

    public final TextView tvNewPrice;

    public final TextView tvOldPrice;

    /** Text input. */
    public final EditText tvProductQuantity;

    /**
     * labelSix to labelFourteen fill tvProductTitle through tvWriteReview, nine TextViews in
     * declaration order.
     */
    public final TextView tvProductTitle;

    public final TextView tvQuantity;

    public final TextView tvAverageRating;

    public final TextView tvReviews;

    public final TextView tvRewardsMessage;

    public final TextView tvSku;

    public final TextView tvSkuValue;

    public final TextView tvTotalRating;

    public final TextView tvWriteReview;

    /**
     * Filled from dividerOne, and dividerTwo goes to viewLongDescription; the pager argument then
     * interrupts the divider sequence.
     */
    public final View viewAdditionalInfo;

    public final View viewLongDescription;

    /** View pager. */
    public final ViewPager2 viewPager;

    /**
     * dividerThree to dividerNine fill viewProductImages through viewVariations in declaration
     * order.
     */
    public final View viewProductImages;

    public final View viewRelatedProducts;

    public final View viewReviews;

    public final View viewRewards;

    public final View viewShortDescription;

    public final View viewVariableDescription;

    public final View viewVariations;

    /**
     * webOne, webTwo and webThree fill webLongDescription, webShortDescription and
     * webVariableDescription in that order.
     */
    public final WebView webLongDescription;

    public final WebView webShortDescription;

    public final WebView webVariableDescription;

    /** Header, section titles, dividers and icons of the product layout, found by id. */
    public final View rlHeader;

    /**
     * Like every field below rlHeader, this is not a constructor argument; it is found under root
     * by id once all arguments are stored.
     */
    public final TextView tvDescriptionTitle;

    public final View viewDescription;

    public final TextView tvAttributesTitle;

    public final View viewAttributes;

    /**
     * These lookups run only once, so a view given one of these ids after construction is not
     * picked up.
     */
    public final View viewPrice;

    public final View viewName;

    public final View viewQuantity;

    public final TextView tvRelatedTitle;

    /**
     * Typed as ImageView, so the view carrying this id must be an ImageView or the implicit cast
     * in the constructor throws ClassCastException.
     */
    public final ImageView ivAddCartIcon;

    public final ImageView ivCartIcon;

    /**
     * Looked up last. It is declared as a plain View, so a view of any type with this id is
     * accepted.
     */
    public final View rlPoweredBy;

    /**
     * Every argument must be passed in the order shown. Several share a type (eleven ImageViews,
     * fourteen TextViews, ten LinearLayouts), so a swap compiles but binds the wrong view. root
     * must not be null, because the lookups at the end call methods on it.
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
        // composeContent becomes acvAddCartBackground, the only AmsComposeView field.
        this.acvAddCartBackground = composeContent;
        this.titleBar = titleBar;
        // The searchHeader argument is a nested binding and is stored as the bottomView field.
        this.bottomView = searchHeader;
        this.btnAddCart = actionButton;
        this.clBack = cardOne;
        this.clCart = cardTwo;
        this.cvShare = cardThree;
        this.clSku = rowOne;
        this.clWishlist = cardFour;
        this.cvAdditionalInfo = composeOverlay;
        this.cvDiscount = cardFive;
        this.ivIncrease = iconOne;
        this.ivBack = iconTwo;
        this.ivCart = iconThree;
        this.ivEmptyDetails = iconFour;
        this.ivEmptyProduct = iconFive;
        this.ivMoreReviews = iconSix;
        this.ivNoInternet = iconSeven;
        this.ivRewards = iconEight;
        this.ivShare = iconNine;
        this.ivDecrease = iconTen;
        this.ivWishlist = iconEleven;
        this.llAdBottom = rowTwo;
        this.llAdTop = rowThree;
        this.llAddQuantity = rowFour;
        this.llRelatedProducts = rowFive;
        this.llReviews = rowSix;
        this.llReviewsRating = rowSeven;
        this.llRewards = rowEight;
        this.llSubtractQuantity = rowNine;
        this.llWriteReview = rowTen;
        this.nestedScrollView = scrollContent;
        this.postFrame = postFrame;
        this.productsView = postList;
        this.progressBar = loadingBar;
        this.ratingBar = ratingBar;
        this.rlCartButtons = panelOne;
        this.rlCartCount = panelTwo;
        this.rlFreePlan = panelThree;
        this.rlMainProductImage = panelFour;
        this.rvRelatedProducts = listOne;
        this.rvReviews = listTwo;
        this.rvVariations = listThree;
        this.shimmerComposeView = composeFooter;
        this.swipeRefresh = refreshLayout;
        this.tabLayout = tabLayout;
        this.tvCartCount = labelOne;
        this.tvReviewsTitle = labelTwo;
        this.tvDiscountPercentage = labelThree;
        this.tvNewPrice = labelFour;
        this.tvOldPrice = labelFive;
        // The EditText argument searchInput is stored in tvProductQuantity, the only EditText
        // field.
        this.tvProductQuantity = searchInput;
        this.tvProductTitle = labelSix;
        this.tvQuantity = labelSeven;
        this.tvAverageRating = labelEight;
        this.tvReviews = labelNine;
        this.tvRewardsMessage = labelTen;
        this.tvSku = labelEleven;
        this.tvSkuValue = labelTwelve;
        this.tvTotalRating = labelThirteen;
        this.tvWriteReview = labelFourteen;
        this.viewAdditionalInfo = dividerOne;
        this.viewLongDescription = dividerTwo;
        // pager, the only ViewPager2, sits between dividerTwo and dividerThree in the argument
        // list.
        this.viewPager = pager;
        this.viewProductImages = dividerThree;
        this.viewRelatedProducts = dividerFour;
        this.viewReviews = dividerFive;
        this.viewRewards = dividerSix;
        this.viewShortDescription = dividerSeven;
        this.viewVariableDescription = dividerEight;
        this.viewVariations = dividerNine;
        this.webLongDescription = webOne;
        this.webShortDescription = webTwo;
        this.webVariableDescription = webThree;
        // The twelve lookups search root and its descendants. findViewById returns null for an id
        // it cannot find, so these fields may be null, while the argument-based fields hold
        // exactly what the caller passed.
        this.rlHeader = root.findViewById(R.id.rl_header);
        this.tvDescriptionTitle = root.findViewById(R.id.tv_description_title);
        this.viewDescription = root.findViewById(R.id.view_description);
        this.tvAttributesTitle = root.findViewById(R.id.tv_attributes_title);
        this.viewAttributes = root.findViewById(R.id.view_attributes);
        this.viewPrice = root.findViewById(R.id.view_price);
        this.viewName = root.findViewById(R.id.view_name);
        this.viewQuantity = root.findViewById(R.id.view_quantity);
        this.tvRelatedTitle = root.findViewById(R.id.tv_related_title);
        this.ivAddCartIcon = root.findViewById(R.id.iv_add_cart_icon);
        this.ivCartIcon = root.findViewById(R.id.iv_cart_icon);
        this.rlPoweredBy = root.findViewById(R.id.rl_powered_by);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
