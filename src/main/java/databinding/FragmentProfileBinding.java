/*
 * Inflates the account screen layout and holds its views as public fields, all found by id once in
 * the private constructor. The text views hold the name, email, rewards, chat label and version
 * name. Each menu row has a divider view with the same suffix except clChat, which has none, so
 * showing or hiding a row and its divider takes two calls.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * View binding of the XML account screen (fragment_profile.xml): the greeting, the points, the
 * menu rows (cl*) and their dividers (vw*).
 */
public final class FragmentProfileBinding implements ViewBinding {

    public final FrameLayout root;
    public final AMSTitleBar amsTitleBar;
    public final AmsComposeView amsComposeView;
    public final TextView tvUsername, tvEmail, tvRewards, tvChat, tvVersionName;
    public final ImageView ivChat;
    /**
     * Nine rows typed as plain View, so callers can set visibility and clicks without a cast;
     * their concrete classes come from the layout.
     */
    public final View clProfile, clAddress, clPassword, clSettings, clLogin, clLogout, clOrders, clRewards, clChat;
    /**
     * Eight dividers, one for each row above except chat.
     */
    public final View vwProfile, vwAddress, vwPassword, vwSettings, vwLogin, vwLogout, vwOrders, vwRewards;

    /**
     * Any id the layout lacks leaves its field null without error.
     */
    private FragmentProfileBinding(FrameLayout root) {
        this.root = root;
        amsTitleBar = root.findViewById(R.id.ams_title_bar);
        amsComposeView = root.findViewById(R.id.ams_compose_view);
        tvUsername = root.findViewById(R.id.tv_username);
        tvEmail = root.findViewById(R.id.tv_email);
        tvRewards = root.findViewById(R.id.tv_rewards);
        tvChat = root.findViewById(R.id.tv_chat);
        tvVersionName = root.findViewById(R.id.tv_version_name);
        ivChat = root.findViewById(R.id.iv_chat);
        clProfile = root.findViewById(R.id.cl_profile);
        clAddress = root.findViewById(R.id.cl_address);
        clPassword = root.findViewById(R.id.cl_password);
        clSettings = root.findViewById(R.id.cl_settings);
        clLogin = root.findViewById(R.id.cl_login);
        clLogout = root.findViewById(R.id.cl_logout);
        clOrders = root.findViewById(R.id.cl_orders);
        clRewards = root.findViewById(R.id.cl_rewards);
        clChat = root.findViewById(R.id.cl_chat);
        vwProfile = root.findViewById(R.id.vw_profile);
        vwAddress = root.findViewById(R.id.vw_address);
        vwPassword = root.findViewById(R.id.vw_password);
        vwSettings = root.findViewById(R.id.vw_settings);
        vwLogin = root.findViewById(R.id.vw_login);
        vwLogout = root.findViewById(R.id.vw_logout);
        vwOrders = root.findViewById(R.id.vw_orders);
        vwRewards = root.findViewById(R.id.vw_rewards);
    }

    /**
     * With attachToParent true and a parent, LayoutInflater returns the parent, which must then be
     * a FrameLayout holding these ids, else the cast throws.
     */
    public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentProfileBinding((FrameLayout) inflater.inflate(R.layout.fragment_profile, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
