package app.cdm.netapp.android.ui.activities

import config.GlobalSettings
import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * The Sentry scope setup of MainActivity.onCreate, tagging the environment.
 */
class EnvironmentTagCallback : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTag("environment", GlobalSettings.environment)
    }
}
