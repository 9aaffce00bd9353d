/*
 * Inflates the my-apps layout and binds its apps view and logout button, found by id under the
 * LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.myapp.AMSMyAppsView;

import app.cdm.netapp.android.R;

/**
 * View binding of fragment_my_apps: the platform account's apps and the logout button.
 */
public final class FragmentMyAppsBinding implements ViewBinding {

    public final LinearLayout root;

    public final AMSMyAppsView amsMyApps;

    public final Button btnLogout;

    /**
     * Both child views are found once here. A missing id leaves the field null.
     */
    private FragmentMyAppsBinding(LinearLayout root) {
        this.root = root;
        this.amsMyApps = root.findViewById(R.id.ams_my_apps);
        this.btnLogout = root.findViewById(R.id.btn_logout);
    }

    public static FragmentMyAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast to LinearLayout requires the layout's root element to be of that type.
        return new FragmentMyAppsBinding((LinearLayout) inflater.inflate(R.layout.fragment_my_apps, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
