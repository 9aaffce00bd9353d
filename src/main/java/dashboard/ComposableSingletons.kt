/*
 * Holds three composable lambdas, each rendering an empty Text, created once so every caller
 * reuses the same instances.
 */
package dashboard

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val composableOne: @Composable () -> Unit = {
        Text("")
    }

    val composableTwo: @Composable () -> Unit = {
        Text("")
    }

    val composableThree: @Composable () -> Unit = {
        Text("")
    }
}
