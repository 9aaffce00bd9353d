/*
 * Abstract data-binding base for a search bar layout that keeps its RelativeLayout container;
 * subclasses supply the binding component, root view and container.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SearchBarBinding extends ViewDataBinding {

    public SearchBarBinding(Object bindingComponent, View view, RelativeLayout container) {
        super(bindingComponent, view);
        this.container = container;
    }

    /** Search field container. */
    public final RelativeLayout container;
}
