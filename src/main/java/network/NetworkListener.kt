package network

/** Connectivity changes reported to a screen. */
interface NetworkListener {
    fun onNetworkChanged(isConnected: Boolean)
    fun onNetworkAvailable()
    fun onNetworkLost()
}
