package common

import base.BaseFragment

/**
 * Posted by BaseFragment.onViewCreated (kind 2) once the screen's view is laid out: from then on the
 * screen takes the network callbacks (onNetworkAvailable, onNetworkLost).
 */
class RefreshRunnable(private val fragment: BaseFragment<*, *, *>, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) {
            fragment.isActive = true
        }
    }
}
