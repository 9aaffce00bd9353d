package l0

import config.Coroutines
import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * R8 lambda class: the Sentry scope setup of MainActivity.onCreate, tagging the environment.
 */
class r(private val kind: Int) : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTag("environment", Coroutines.environment)
    }
}
