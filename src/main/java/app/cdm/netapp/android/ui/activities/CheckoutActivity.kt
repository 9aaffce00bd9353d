/*
 * Checkout screen that shows ContentFragment in an edge-to-edge window. The flags, transparent
 * status bar and decor-fits setting are applied once in onCreate, before the insets listener is
 * attached. Unlike the other activities here, the listener pads cl_parent at both top and bottom,
 * so content stays clear of the status bar as well as the navigation bar.
 */
package app.cdm.netapp.android.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import app.cdm.netapp.android.R
import dashboard.ContentFragment

class CheckoutActivity : AppCompatActivity() {

    companion object {
        const val rootIndex = 0
    }

    /***************************************** Properties *********************************************/

    private lateinit var clParent: ConstraintLayout

    /*********************************** Overridden Functions *****************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        // OR-ing keeps any existing flags and adds stable fullscreen layout with dark status bar
        // icons.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.statusBarColor = Color.TRANSPARENT

        WindowCompat.setDecorFitsSystemWindows(window, false)

        var visibleFrame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)

        // cl_parent must be looked up after setContentView, or findViewById returns null and the
        // listener below cannot be attached.
        clParent = findViewById(R.id.cl_parent)

        ViewCompat.setOnApplyWindowInsetsListener(clParent) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Top and bottom padding follow the system bar insets. For example, a top inset of 24
            // and a bottom inset of 48 give padding (0, 24, 0, 48). Returning the insets leaves
            // them available to child views.
            view.setPadding(0, insets.top, 0, insets.bottom)
            windowInsets
        }

        // A recreated activity gets its ContentFragment back from the fragment manager
        if (savedInstanceState == null) supportFragmentManager.commit {
            add(R.id.container, ContentFragment())
        }
    }

}
