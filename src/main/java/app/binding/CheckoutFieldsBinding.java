/*
 * Inflates fragment_checkout_fields and resolves its views once: the title bar, the offline image,
 * the scroll view, the custom-field container, the progress bar and the continue button. The
 * included order-comments area gets its own small binding for its label and value views. Callers
 * read these fields rather than looking views up again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.cdm.netapp.android.R;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * View binding of the checkout custom-fields screen (fragment_checkout_fields.xml).
 */
public final class CheckoutFieldsBinding implements ViewBinding {

    /** The order-comments text area shown when the store has no additional fields. */
    public static final class TextAreaBinding {
        public final LinearLayout llTextAreaParent;
        public final TextView tvLabel;
        public final EditText etValue;

        /**
         * Only the outer binding builds this, from the root of the included layout.
         */
        TextAreaBinding(LinearLayout root) {
            llTextAreaParent = root;
            // The lookups are scoped to the included root, so the same ids used elsewhere on the
            // screen cannot be picked up by mistake.
            tvLabel = root.findViewById(R.id.tv_label);
            etValue = root.findViewById(R.id.et_value);
        }
    }

    public final LinearLayout clParent;
    public final AMSTitleBar amsTitleBar;
    public final ImageView ivNoInternet;
    public final NestedScrollView nestedScrollView;
    /** One view per custom field. */
    public final LinearLayout llContainer;
    public final TextAreaBinding layoutCustomFieldTextArea;
    public final ProgressBar progressBar;
    /** Continue. */
    public final AMSButtonView amsButton;

    private CheckoutFieldsBinding(LinearLayout root) {
        clParent = root;
        amsTitleBar = root.findViewById(R.id.ams_title_bar);
        ivNoInternet = root.findViewById(R.id.iv_no_internet);
        nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        llContainer = root.findViewById(R.id.ll_container);
        // The included layout's root must be a LinearLayout for this cast and lookup to succeed.
        layoutCustomFieldTextArea = new TextAreaBinding(root.findViewById(R.id.layout_custom_field_text_area));
        progressBar = root.findViewById(R.id.progress_bar);
        amsButton = root.findViewById(R.id.ams_button);
    }

    public static CheckoutFieldsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CheckoutFieldsBinding((LinearLayout) inflater.inflate(R.layout.fragment_checkout_fields, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return clParent;
    }
}
