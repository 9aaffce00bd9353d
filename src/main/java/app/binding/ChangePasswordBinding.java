/*
 * Inflates fragment_change_password and looks up its title bar, the three password fields, the
 * save button and the progress bar once, in the constructor. Callers then read typed fields
 * instead of calling findViewById again. Instances come only from inflate, which casts the
 * layout's root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;

import app.cdm.netapp.android.R;

/**
 * View binding of fragment_change_password: the current, new and confirmed password and the save button.
 */
public final class ChangePasswordBinding implements ViewBinding {

    public final LinearLayout root;

    public final AMSTitleBar amsTitleBar;

    public final TextInputEditText etOldPassword;

    public final TextInputEditText etNewPassword;

    public final TextInputEditText etConfirmPassword;

    public final AppCompatButton btnSave;

    public final ProgressBar progressBar;

    /**
     * Each lookup searches the whole tree under root. An id missing from the layout leaves its
     * field null.
     */
    private ChangePasswordBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.etOldPassword = root.findViewById(R.id.et_old_password);
        this.etNewPassword = root.findViewById(R.id.et_new_password);
        this.etConfirmPassword = root.findViewById(R.id.et_confirm_password);
        this.btnSave = root.findViewById(R.id.btn_save);
        this.progressBar = root.findViewById(R.id.progress_bar);
    }

    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then adding by hand makes the result the layout's own root
        // either way. Inflating with attach set to true would return the parent instead. The
        // parent is still passed so the root gets matching layout params.
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        // With attachToParent true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChangePasswordBinding((LinearLayout) root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
