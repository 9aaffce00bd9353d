package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import app.cdm.netapp.android.ui.activities.BottomBar;

/**
 * View binding of activity_home (the home shell): the title bar, the screens' container, the bottom
 * bar, and the side menu's container in the drawer.
 */
public final class ActivityHomeBinding implements ViewBinding {

    public final DrawerLayout drawerLayout;

    public final AMSTitleBar titleBar;

    public final FrameLayout container;

    public final BottomBar bottomBar;

    public final FrameLayout menuContainer;

    public ActivityHomeBinding(
            DrawerLayout drawerLayout,
            AMSTitleBar titleBar,
            FrameLayout container,
            BottomBar bottomBar,
            FrameLayout menuContainer) {
        this.drawerLayout = drawerLayout;
        this.titleBar = titleBar;
        this.container = container;
        this.bottomBar = bottomBar;
        this.menuContainer = menuContainer;
    }

    @Override
    public View getRoot() {
        return drawerLayout;
    }
}
