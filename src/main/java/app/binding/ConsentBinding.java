package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.appmysite.baselibrary.consentview.AMSConsentComposeView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding for consent views.
 */
public final class ConsentBinding implements ViewBinding {

    /** Root container of the layout. */
    public final FrameLayout root;

    /** Consent compose view. */
    public final AMSConsentComposeView consentView;

    /**
     * Stores both views as passed, with no null checks. consentView is reached only through its
     * field.
     */
    public ConsentBinding(FrameLayout root, AMSConsentComposeView consentView) {
        this.root = root;
        this.consentView = consentView;
    }

    /**
     * Returns the FrameLayout root, widened to View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
