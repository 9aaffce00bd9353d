package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Generated layout view binding of fragment_home (the home screen): the title bar, the ad slots,
 * the section container and social row under pull to refresh, the shimmer and the timeout image.
 */
public final class DashboardBinding implements ViewBinding {

    /** Root container of the layout. */
    public final RelativeLayout root;

    public final AMSTitleBar titleBar;

    /** The social links row's icons. */
    public final ImageView ivFacebook;
    public final ImageView ivGoogle;
    public final ImageView ivInstagram;
    public final ImageView ivLinkedin;
    public final ImageView ivPinterest;
    public final ImageView ivTumblr;
    public final ImageView ivTwitter;
    public final ImageView ivYoutube;

    /** Shown instead of the sections when there is no network, no data or an error. */
    public final RelativeLayout ivTimeout;

    /** The image of ivTimeout (iv_timeout1). */
    public final ImageView ivTimeoutImage;

    public final LinearLayout llAdBottom;
    public final LinearLayout llAdTop;

    /** The sections, one after another. */
    public final LinearLayout llContainer;

    public final LinearLayout llSocialIcons;
    public final ProgressBar progressBar;

    /** The loading skeleton. */
    public final ComposeView shimmerComposeView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public DashboardBinding(
            RelativeLayout root,
            AMSTitleBar titleBar,
            ImageView ivFacebook,
            ImageView ivGoogle,
            ImageView ivInstagram,
            ImageView ivLinkedin,
            ImageView ivPinterest,
            RelativeLayout ivTimeout,
            ImageView ivTimeoutImage,
            ImageView ivTumblr,
            ImageView ivTwitter,
            ImageView ivYoutube,
            LinearLayout llAdBottom,
            LinearLayout llAdTop,
            LinearLayout llContainer,
            LinearLayout llSocialIcons,
            ProgressBar progressBar,
            ComposeView shimmerComposeView,
            SwipeRefreshLayout swipeRefreshLayout) {
        this.root = root;
        this.titleBar = titleBar;
        this.ivFacebook = ivFacebook;
        this.ivGoogle = ivGoogle;
        this.ivInstagram = ivInstagram;
        this.ivLinkedin = ivLinkedin;
        this.ivPinterest = ivPinterest;
        this.ivTimeout = ivTimeout;
        this.ivTimeoutImage = ivTimeoutImage;
        this.ivTumblr = ivTumblr;
        this.ivTwitter = ivTwitter;
        this.ivYoutube = ivYoutube;
        this.llAdBottom = llAdBottom;
        this.llAdTop = llAdTop;
        this.llContainer = llContainer;
        this.llSocialIcons = llSocialIcons;
        this.progressBar = progressBar;
        this.shimmerComposeView = shimmerComposeView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
