// Stand-in for androidx.databinding (Google's Maven only, not Maven Central): a data binding over a root view,
// with only the members app/binding's search-bar bindings call, by the names they call them.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Runs the pending bindings on the root's next message. */
    protected void requestRebind() {
        root.post(() -> {
            if (hasPendingBindings()) executeBindings();
        });
    }

    /** Fills bindings: slot 0 the root, then each view whose id viewsWithIds maps to a slot (the first such view). */
    protected static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = isRoot ? 0 : viewsWithIds.get(view.getId(), -1);
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
        }
    }
}
