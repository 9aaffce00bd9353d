/*
 * Builds a content lambda for this activity in onCreate and hands it to setContent, so the window
 * shows AnimationScreen, a Box that fills the screen. The companion's animationScreen wraps the
 * same AnimationScreen call in a composable lambda keyed by the class's hash code and invokes it
 * with the composer and changed flags it is given.
 */
package app.cdm.netapp.android.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

/**
 * Hosts the animation screen: its Compose content is AnimationContentLambda, which composes
 * AnimationScreen(activity), an empty full-size box.
 */
class AnimationActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = AnimationContentLambda(this)
        // The lambda is invoked inside setContent, so it runs with the composer that is active
        // during composition, and 0 is passed as its changed flags.
        setContent { content(currentComposer, 0) }
    }

    companion object {
        /** The compiled call of AnimationScreen(activity) that AnimationContentLambda makes. */
        fun animationScreen(activity: AnimationActivity, composer: Composer, changed: Int) {
            composableLambdaInstance(AnimationActivity::class.hashCode(), false, @Composable { AnimationScreen(activity) })
                .invoke(composer, changed)
        }
    }
}

@Composable
fun AnimationScreen(activity: AnimationActivity) {
    Box(Modifier.fillMaxSize())
}
