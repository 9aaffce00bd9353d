/*
 * Hosts the sign-in flow. On first creation it reads a saved admin token from private shared
 * preferences into GlobalSettings, then puts LoginFragment or MyAppsFragment into R.id.container
 * depending on whether that token is empty. Later screens are pushed through showFragment, and
 * each push is recorded on the back stack. On every resume the window is made edge to edge and the
 * root layout is padded at the bottom by the system bar inset. On destroy it stops LoginService if
 * the activity manager lists it as running.
 */
package app.cdm.netapp.android.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.cdm.netapp.android.R
import app.cdm.netapp.android.services.LoginService
import config.GlobalSettings
import dashboard.LoginFragment
import app.binding.ActivityAuthBinding

class AuthActivity : AppCompatActivity() {

    companion object {
        const val rootIndex = 0
    }

    /***************************************** Properties *********************************************/

    private lateinit var mBinding: ActivityAuthBinding
    private lateinit var parent: ConstraintLayout

    /*********************************** Overridden Functions *****************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before clParent is taken from it below and before fragments are
        // committed into its container.
        mBinding = ActivityAuthBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // This runs on every creation, including recreation, so GlobalSettings holds the stored
        // token even when the fragment manager restores the screen. A missing key yields an empty
        // token.
        GlobalSettings.adminToken =
            getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                "admin_token",
                ""
            ).toString()
        val token = GlobalSettings.adminToken
        parent = mBinding.clParent

        // A recreated activity gets its screen back from the fragment manager
        if (savedInstanceState == null) supportFragmentManager.commit {
            // An empty token leads to LoginFragment; any other value skips straight to
            // MyAppsFragment.
            if (token.isEmpty()) {
                // No admin token saved yet
                add(R.id.container, LoginFragment())
            } else {
                // An admin token is saved already
                replace(R.id.container, MyAppsFragment())
            }
        }
    }

    /** Pushes a screen over the login (BaseFragment.navigateTo); Back takes it away again (BaseFragment.popFragment). */
    fun showFragment(fragment: Fragment) {
        // Replacing the container's fragment and adding the transaction to the back stack in one
        // commit means Back reverses exactly this swap and restores the previous screen.
        supportFragmentManager.commit {
            replace(R.id.container, fragment)
            addToBackStack(null)
        }
    }

    /**
     * The running-service check comes before super.onDestroy so LoginService is stopped while the
     * activity is still a valid context.
     */
    override fun onDestroy() {
        val serviceIntent = Intent(this, LoginService::class.java)
        // Check if the service is running and stop it
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Compares each running service's class name with LoginService's and stops at the first
        // match. If there is no match, running stays false and stopService is not called.
        var running = false
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LoginService::class.java.name == service.service.className) {
                running = true
                break
            }
        }
        if (running) {
            stopService(serviceIntent)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // OR-ing into the current flags keeps any flags already set and adds stable, fullscreen
        // layout with dark status bar icons.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.statusBarColor = Color.TRANSPARENT

        // With this set to false, content draws behind the system bars, so the insets listener
        // below has to supply the spacing.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        var visibleFrame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)

        // The listener is set again on each resume and replaces the previous one. Only the bottom
        // is padded, so the layout still extends under the transparent status bar. The insets are
        // returned unconsumed so child views also receive them.
        ViewCompat.setOnApplyWindowInsetsListener(parent) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.setPadding(0, 0, 0, insets.bottom)
            windowInsets
        }
    }

}
