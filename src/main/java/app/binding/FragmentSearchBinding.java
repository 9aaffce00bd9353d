package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Layout view binding of fragment_search: the title bar in search mode and the search history list.
 */
public final class FragmentSearchBinding implements ViewBinding {

    /** Root of the layout; its background is the screen's. */
    public final LinearLayout container;

    public final AMSTitleBar titleBarPosts;

    /** The recent searches. */
    public final RecyclerView rvSearch;

    private FragmentSearchBinding(LinearLayout container, AMSTitleBar titleBarPosts, RecyclerView rvSearch) {
        this.container = container;
        this.titleBarPosts = titleBarPosts;
        this.rvSearch = rvSearch;
    }

    public static FragmentSearchBinding bind(View root) {
        return new FragmentSearchBinding((LinearLayout) root,
                root.findViewById(R.id.title_bar_posts), root.findViewById(R.id.rv_search));
    }

    @Override
    public View getRoot() {
        return container;
    }
}
