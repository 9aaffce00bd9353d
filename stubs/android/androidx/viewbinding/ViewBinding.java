// Stand-in for androidx.viewbinding (Google's Maven only, not Maven Central): a binding's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
