/*
 * Inflates activity_auth and keeps typed references to its root ConstraintLayout and to the
 * FrameLayout with id container. That FrameLayout is looked up once, in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;

/**
 * View binding of activity_auth (the admin activity): the root and the screens' container.
 */
public final class ActivityAuthBinding implements ViewBinding {

    public final ConstraintLayout clParent;

    public final FrameLayout container;

    private ActivityAuthBinding(ConstraintLayout root) {
        this.clParent = root;
        this.container = root.findViewById(R.id.container);
    }

    /**
     * Inflates with no parent, so the layout_ attributes of the XML root are ignored here. The
     * cast requires the layout's root to be a ConstraintLayout.
     */
    public static ActivityAuthBinding inflate(LayoutInflater inflater) {
        return new ActivityAuthBinding((ConstraintLayout) inflater.inflate(R.layout.activity_auth, null, false));
    }

    @Override
    public View getRoot() {
        return clParent;
    }
}
