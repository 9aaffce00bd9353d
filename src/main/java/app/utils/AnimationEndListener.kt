package app.utils

import android.view.animation.Animation

/** Runs onEnd once an animation has finished. */
class AnimationEndListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) = onEnd()
    override fun onAnimationRepeat(animation: Animation?) {}
}
