package app.cdm.netapp.android.ui.activities

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Composable content of AnimationActivity.
 */
class AnimationContentLambda(private val activity: AnimationActivity) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            AnimationActivity.animationScreen(activity, composer, 8)
        }
    }
}
