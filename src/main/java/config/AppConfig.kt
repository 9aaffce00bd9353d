package config

import app.cdm.netapp.android.network.models.defaultData.DefaultData

/**
 * App-wide switches and the loaded default data (ApiData sets it when it saves or reads it).
 */
object AppConfig {
    var defaultData: DefaultData? = null
    /** Whether the repositories cache their responses in the local database for offline use. */
    var useLocalDatabase = true
    /** Test runs skip the offline screen. */
    var isTestMode = false
}
