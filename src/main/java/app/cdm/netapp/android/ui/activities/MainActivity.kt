/*
 * Entry activity. It reads client credentials and an environment name from the launch extras,
 * points ApiUrls and GlobalSettings at that environment, then starts Sentry with every event and
 * transaction tagged with the matching environment name. Next it switches to the starting theme
 * and splash screen on Android 12+, inflates the layout, makes the window edge to edge and adds
 * ContentFragment on first creation. Push-notification extras are copied into a
 * NotificationHandler kept in NetworkUtils. showHomeFragment and refreshOnUiThread override
 * BaseActivity hooks: the first routes through MonetizationFragment unless the launcher chose the
 * environment, and the second refreshes content on the UI thread.
 */
package app.cdm.netapp.android.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import api.ApiUrls
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.models.notifications.NotificationHandler
import config.GlobalSettings
import content.ContentHolder
import dashboard.ContentFragment
import dashboard.MonetizationFragment
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.Sentry
import utils.AppLog
import utils.NetworkUtils

class MainActivity : BaseActivity() {

    companion object {
        const val rootIndex = 0

        /**
         * Each branch sets the same seven values: the five ApiUrls fields plus
         * GlobalSettings.appBaseUrl and appKey. A name matching no branch changes nothing, so
         * values set earlier stay in force.
         */
        private fun applyEnvironment(environment: String) {
            when (environment) {
                "dev" -> {
                    ApiUrls.wordpressApiUrl = "https://dev.wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiUrl = "https://dev.v2.wordpress.api.platform.example"
                    ApiUrls.wordpressApiBaseUrl = "https://dev.wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiBaseUrl =
                        "https://dev.v2.wordpress.api.platform.example/api"
                    ApiUrls.adminApiUrl = "https://dev.admin.platform.example/api/"
                    GlobalSettings.appBaseUrl = "https://dev.app.platform.example/"
                    GlobalSettings.appKey = "YOUR_APP_KEY"
                }

                "live" -> {
                    ApiUrls.wordpressApiUrl = "https://wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiUrl = "https://v2.wordpress.api.platform.example"
                    ApiUrls.wordpressApiBaseUrl = "https://wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiBaseUrl = "https://v2.wordpress.api.platform.example/api"
                    ApiUrls.adminApiUrl = "https://admin.platform.example/api/"
                    GlobalSettings.appBaseUrl = "https://app.platform.example/"
                    GlobalSettings.appKey = "YOUR_LIVE_APP_KEY"
                }

                "test" -> {
                    ApiUrls.wordpressApiUrl = "https://test.wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiUrl = "https://test.v2.wordpress.api.platform.example"
                    ApiUrls.wordpressApiBaseUrl = "https://test.wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiBaseUrl =
                        "https://test.v2.wordpress.api.platform.example/api"

                    ApiUrls.adminApiUrl = "https://test.admin.platform.example/api/"

                    GlobalSettings.appBaseUrl = "https://test.app.platform.example/"
                    GlobalSettings.appKey = "YOUR_APP_KEY"
                }

                "stage" -> {
                    ApiUrls.wordpressApiUrl = "https://stage.wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiUrl = "https://stage.v2.wordpress.api.platform.example"
                    ApiUrls.wordpressApiBaseUrl = "https://stage.wordpress.api.platform.example"
                    ApiUrls.wordpressV2ApiBaseUrl =
                        "https://stage.v2.wordpress.api.platform.example/api"
                    ApiUrls.adminApiUrl = "https://stage.admin.platform.example/api/"
                    GlobalSettings.appBaseUrl = "https://stage.app.platform.example/"
                    GlobalSettings.appKey = "YOUR_APP_KEY"
                }
            }
        }
    }

    /***************************************** Properties *********************************************/
    var contentHolder: ContentHolder? = null
    private lateinit var clParent: ConstraintLayout
    /**
     * Shown and hidden only through setProgressVisible.
     */
    private lateinit var progressbar: RelativeLayout
    /**
     * Public lateinit, so reading it before onCreate reaches findViewById throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mImagesGroup: Group

    /*********************************** Overridden Functions *****************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handle intent extras
        try {
            if (intent != null) {
                if (intent.extras != null) {

                    val bundle = intent.extras!!
                    // Client credentials and environment passed in by the launcher
                    if (bundle.containsKey("AmsClientID")) {
                        val clientId = intent.getStringExtra("AmsClientID")
                        val secret = intent.getStringExtra("AmsClientSecret")
                        // Without an AMSEnvironment extra, the environment already in
                        // GlobalSettings is kept.
                        val env = intent.getStringExtra("AMSEnvironment") ?: GlobalSettings.environment
                        if (!clientId.isNullOrEmpty() && !secret.isNullOrEmpty()) {
                            NetworkUtils.saveCredentials(this, clientId, secret, "")
                            GlobalSettings.environment = env
                            // This flag makes showHomeFragment skip MonetizationFragment for the
                            // rest of the session.
                            GlobalSettings.environmentSet = true
                            applyEnvironment(env)
                        }
                    } else {
                        // Extras without launcher credentials, such as a notification payload,
                        // still apply the stored environment.
                        applyEnvironment(GlobalSettings.environment)
                    }
                } else {
                    applyEnvironment(GlobalSettings.environment)
                }
            }

        } catch (ignored: Exception) {
        }

        // Runs after the extras are handled, so a launcher-supplied environment is already in
        // GlobalSettings. Only "live" is renamed, to "production"; for example, "stage" stays
        // "stage", and any unknown name passes through unchanged.
        var sentryEnvironment = GlobalSettings.environment
        sentryEnvironment = when (sentryEnvironment) {
            "dev" -> "dev"
            "live" -> "production"
            "test" -> "test"
            "stage" -> "stage"
            else -> sentryEnvironment
        }

        // Initialize the Sentry Android SDK
        SentryAndroid.init(
            this,
            AndroidLogger()
        ) {
            // Add a callback that will be used before the SDK sends the event:
            it.setBeforeSend { event, _ ->

                event.setTag("environment", sentryEnvironment)

                // Runs for every error event before it is sent. It overwrites the event's
                // environment and transaction name so all errors share one transaction label.
                event.environment = sentryEnvironment
                event.transaction = "Netapp Error"


                // Returning the event lets it be sent; a null here would drop it.
                event
            }

            // A rate of 1.00 keeps every error event, with no sampling.
            it.sampleRate = 1.00 // Send 100% of the events

            // Every transaction is traced, and each one passes through the callback below.
            it.tracesSampleRate = 1.00 // Capture 100% of the transactions

            it.setBeforeSendTransaction { transaction, _ ->
                transaction.setTag("api_transaction_name", "Netapp")
                // Transactions get the same environment tag and value as error events, so both can
                // be filtered together.
                transaction.setTag("environment", sentryEnvironment)

                transaction.environment = sentryEnvironment
                transaction
            }
        }

        Sentry.configureScope(EnvironmentTagCallback())

        Sentry.configureScope(ClientTagCallback())
        /**
         * On Android 12+, switch to the starting theme and install the splash screen.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The theme has to be set before setContentView below so the layout inflates with it.
            setTheme(R.style.Theme_App_Starting)

            installSplashScreen()
        }

        // Set the layout
        setContentView(R.layout.activity_main)

        // These lookups must follow setContentView; applyWindowInsets needs clParent assigned
        // before it runs.
        mImagesGroup = findViewById(R.id.images_group)

        clParent = findViewById(R.id.cl_parent)

        progressbar = findViewById(R.id.progress_bar)

        applyWindowInsets()

        // A recreated activity gets its ContentFragment back from the fragment manager
        if (savedInstanceState == null) supportFragmentManager.commit {
            // On first creation ContentFragment goes into the container; after recreation the
            // fragment manager restores it, and adding it again would stack a second copy.
            add(R.id.container, ContentFragment())
        }

        // These are the same launch extras as above, so a launch carrying only credentials also
        // enters the non-null branch; the key check below then decides.
        val bundle = intent.extras
        // Extras that came with a push notification


        if (bundle != null) {
            val notificationHandler = NotificationHandler()

            // Every field is filled whether or not its key exists; the handler is only stored if
            // at least one key is present.
            notificationHandler.item_title = bundle.getString("item_title").toString()
            notificationHandler.item_id = bundle.getString("item_id").toString()
            notificationHandler.slug = bundle.getString("slug").toString()
            notificationHandler.item_type = bundle.getString("item_type").toString()
            notificationHandler.web_view_url = bundle.getString("web_view_url").toString()
            notificationHandler.post_type = bundle.getString("post_type").toString()
            notificationHandler.rest_base = bundle.getString("rest_base").toString()


            // The non-short-circuit or checks all seven keys; any single one marks the launch as
            // coming from a notification. If none is present, hasNotification keeps its previous
            // value.
            if (bundle.containsKey("item_title") or bundle.containsKey("item_id") or bundle.containsKey(
                    "slug"
                ) or bundle.containsKey("item_type") or
                bundle.containsKey("web_view_url") or bundle.containsKey("post_type")
                or bundle.containsKey("rest_base")
            ) {
                NetworkUtils.hasNotification = true
                NetworkUtils.notificationHandler = notificationHandler
            }
        } else if (NetworkUtils.isFromMultiSite) {
            AppLog.d("IsFromMultiSite", "do not do anything------------>")

        } else {
            NetworkUtils.hasNotification = false
        }


    }

    override fun onResume() {
        super.onResume()

        // Reapplied on each resume, which also replaces the insets listener on clParent.
        applyWindowInsets()
    }

    override fun showHomeFragment() {
        val fragmentManager = supportFragmentManager
        // A destroyed fragment manager cannot take commits, so both branches check it first.
        // Without launcher credentials, MonetizationFragment replaces the container and goes on
        // the back stack.
        if (!fragmentManager.isDestroyed && !GlobalSettings.environmentSet) {
            // allowStateLoss lets the commit go through even after state has been saved, at the
            // cost of the transaction possibly not surviving a restore.
            supportFragmentManager.commit(allowStateLoss = true) {
                this.replace(R.id.container, MonetizationFragment())
                addToBackStack(null)
            }
        } else if (!fragmentManager.isDestroyed) {
            // The launcher chose the environment: no monetization screen, straight to home
            super.showHomeFragment()
        }
    }

    /**
     * runOnUiThread runs the refresh at once when called on the UI thread, and otherwise posts it
     * there.
     */
    override fun refreshOnUiThread() {
        if (contentHolder != null) {
            runOnUiThread(ContentRefreshRunnable(this))
        }
    }

    /**
     * GONE, rather than INVISIBLE, also removes the overlay from layout.
     */
    fun setProgressVisible(loading: Boolean) {
        if (loading) {
            progressbar.visibility = View.VISIBLE
        } else {
            progressbar.visibility = View.GONE
        }
    }

    /***************************************** Private									 ******************************************/
    /**
     * applyWindowInsets
     * Function to set the status bar color and manage system window insets
     */
    private fun applyWindowInsets() {
        /**
         * Set the layout to display everything in full screen
         * [View.SYSTEM_UI_FLAG_LAYOUT_STABLE] keeps the layout stable
         * [View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN] lays the content out behind the status bar
         * [View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR] draws dark status bar icons
         */
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                // OR-ing keeps flags that are already set, so repeated calls from onResume do not
                // clear anything.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        /**
         * Sets the status bar color to [Color.TRANSPARENT]
         */
        window.statusBarColor = Color.TRANSPARENT

        /**
         * Lets the content draw behind the system bars
         */
        WindowCompat.setDecorFitsSystemWindows(window, false)

        /**
         * Get the visible display frame
         */
        val visibleFrame = Rect()
        // The frame is filled by the decor view and not read afterwards in this method.
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)

        /**
         * Pad the bottom of cl_parent by the system bar inset so that it does not clash
         * with the navigation bar.
         */
        ViewCompat.setOnApplyWindowInsetsListener(
            clParent
        ) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom is padded; the top stays 0, so content runs under the transparent
            // status bar. For example, a bottom inset of 48 gives padding (0, 0, 0, 48).
            view.setPadding(
                0,
                0,
                0,
                insets.bottom
            )

            /**
             * Return windowInsets to not consume the insets as it can affect other views
             */
            windowInsets
        }
    }
}
