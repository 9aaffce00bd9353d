/*
 * Holds nine view references for an input form: a ConstraintLayout root, a title bar, a submit
 * button, three text inputs, two input layouts and a progress bar. All come from the constructor
 * and never change afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding with input layouts and button.
 */
public final class SignInBinding implements ViewBinding {

    /** Root container of the layout. */
    public final ConstraintLayout root;

    /** Title bar. */
    public final AMSTitleBar titleBar;

    public final AppCompatButton submitButton;

    /**
     * emailInput, passwordInput and confirmInput share the TextInputEditText type, so their
     * argument order decides which field gets which input.
     */
    public final TextInputEditText emailInput;

    public final TextInputEditText passwordInput;

    public final TextInputEditText confirmInput;

    /** Loading indicator. */
    public final ProgressBar progressBar;

    /**
     * The two TextInputLayout fields take emailLayout and then passwordLayout, the last two
     * constructor arguments; there is no layout field for confirmInput.
     */
    public final TextInputLayout emailLayout;

    public final TextInputLayout passwordLayout;

    /**
     * Assigns the nine arguments to the same-named fields without checking them.
     */
    public SignInBinding(
            ConstraintLayout root,
            AMSTitleBar titleBar,
            AppCompatButton submitButton,
            TextInputEditText emailInput,
            TextInputEditText passwordInput,
            TextInputEditText confirmInput,
            ProgressBar progressBar,
            TextInputLayout emailLayout,
            TextInputLayout passwordLayout) {
        this.root = root;
        this.titleBar = titleBar;
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.progressBar = progressBar;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
