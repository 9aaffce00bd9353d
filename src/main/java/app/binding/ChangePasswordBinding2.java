/*
 * Keeps fixed references to a password-change screen's views: a RelativeLayout root, the
 * change-password form and a progress bar, all read through public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.appmysite.baselibrary.changePassword.AMSChangePasswordView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class ChangePasswordBinding2 implements ViewBinding {

    /** Root container of the layout. */
    public final RelativeLayout root;

    /** Password change form. */
    public final AMSChangePasswordView changePasswordView;

    /** Loading indicator. */
    public final ProgressBar progressBar;

    /**
     * Stores each argument as given, with no null checks, and the final fields can never be
     * reassigned afterwards.
     */
    public ChangePasswordBinding2(
            RelativeLayout root,
            AMSChangePasswordView changePasswordView,
            ProgressBar progressBar) {
        this.root = root;
        this.changePasswordView = changePasswordView;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        // Returns the same RelativeLayout held in the root field, widened to View.
        return root;
    }
}
