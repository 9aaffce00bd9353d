/*
 * A concrete search-bar data binding. It maps the inflated view tree into an array, takes slot 0
 * as the container and tags the root with itself. It tracks pending rebinds in dirtyFlags, which
 * executeBindings simply clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cdm.netapp.android.R;

public final class SearchBarContentBinding extends SearchBarBinding {

    /** Non-zero while a rebind is pending. */
    public long dirtyFlags = -1L;

    /** Maps view ids to their index in the bindings array. */
    public static final SparseIntArray viewIndexMap;
    static {
        // The three ids map to slots 1 to 3 of the four-slot array built in mapBindings, and slot
        // 0 is the one read as the container.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.iv_search_left, 1);
        viewIndexMap.put(R.id.tv_search, 2);
        viewIndexMap.put(R.id.iv_search_end, 3);
    }

    public SearchBarContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
            (RelativeLayout) mapBindings(root)[0]);
        container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Marks the binding dirty before requesting a rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        synchronized (this) { dirtyFlags = 0x1L; }
        requestRebind();
    }

    private static Object[] mapBindings(View root) {
        Object[] bindings = new Object[4];
        ViewDataBinding.mapBindings(root, bindings, viewIndexMap, true);
        return bindings;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) { dirtyFlags = 0x0L; }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) { return dirtyFlags != 0L; }
    }

}
