/*
 * Keeps fixed references to a forgot-password screen: a RelativeLayout root, the forgot-password
 * compose view and a progress bar, set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.appmysite.baselibrary.forgotPassword.AMSForgetPasswordComposeView;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding.
 */
public final class ForgotPasswordBinding implements ViewBinding {

    /** Root container of the layout. */
    public final RelativeLayout root;

    /** Forgot password compose view. */
    public final AMSForgetPasswordComposeView forgotPasswordView;

    /** Loading indicator. */
    public final ProgressBar progressBar;

    /**
     * Assigns each argument to its field in order with no validation, and because the fields are
     * final a binding never points at other views later.
     */
    public ForgotPasswordBinding(
            RelativeLayout root,
            AMSForgetPasswordComposeView forgotPasswordView,
            ProgressBar progressBar) {
        this.root = root;
        this.forgotPasswordView = forgotPasswordView;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
