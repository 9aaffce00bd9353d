/*
 * Pairs a RelativeLayout root with the compose view that renders settings, both supplied by the
 * caller.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.appmysite.baselibrary.settings.AMSSettingViewCompose;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class SettingsComposeBinding implements ViewBinding {

    /** Root container of the layout. */
    public final RelativeLayout root;

    /** Compose view rendering settings. */
    public final AMSSettingViewCompose settingsView;

    /**
     * Stores the two arguments unchanged, so getRoot returns the same root object.
     */
    public SettingsComposeBinding(
            RelativeLayout root,
            AMSSettingViewCompose settingsView) {
        this.root = root;
        this.settingsView = settingsView;
    }

    @Override
    public View getRoot() {
        // Widened to View, as ViewBinding requires.
        return root;
    }
}
