package network

import android.content.Context
import utils.NetworkUtils

/**
 * Tells the repositories whether the device is online.
 */
class NetworkMonitor(private val context: Context) {
    fun isConnected(): Boolean = NetworkUtils.isNetworkAvailable(context)
}
