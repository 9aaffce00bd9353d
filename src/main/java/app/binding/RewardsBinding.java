/*
 * Inflates the redeem-rewards layout and binds its title bar, rewards view and progress bar. Each
 * is found by id under the RelativeLayout root, which getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import dashboard.RedeemRewardsView;

/**
 * View binding of the redeem-rewards screen (fragment_rewards.xml).
 */
public final class RewardsBinding implements ViewBinding {

    public final RelativeLayout root;
    public final AMSTitleBar titleBar;
    public final RedeemRewardsView customRewardsButton;
    public final ProgressBar progressBar;

    /**
     * The lookups run once. An id missing from the layout leaves its field null rather than
     * failing.
     */
    private RewardsBinding(RelativeLayout root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        customRewardsButton = root.findViewById(R.id.custom_rewards_button);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static RewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast requires the layout's root to be a RelativeLayout, or it throws
        // ClassCastException.
        return new RewardsBinding((RelativeLayout) inflater.inflate(R.layout.fragment_rewards, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
