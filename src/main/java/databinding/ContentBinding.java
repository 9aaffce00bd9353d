package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the default-data error screen (content.xml).
 */
public final class ContentBinding implements ViewBinding {

    public final LinearLayout root;

    /** Retries the load (and writes to support). */
    public final Button btnRetry;

    public final ProgressBar progressBar;

    public ContentBinding(LinearLayout root, Button btnRetry, ProgressBar progressBar) {
        this.root = root;
        this.btnRetry = btnRetry;
        this.progressBar = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
