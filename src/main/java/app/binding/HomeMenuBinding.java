package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_home_menu (the side menu): the list is the root.
 */
public final class HomeMenuBinding implements ViewBinding {

    public final RecyclerView rvMenu;

    public HomeMenuBinding(RecyclerView rvMenu) {
        this.rvMenu = rvMenu;
    }

    @Override
    public View getRoot() {
        return rvMenu;
    }
}
