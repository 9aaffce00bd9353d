package app.cdm.netapp.android.network.models.defaultData

/**
 * A WordPress plugin active on the store.
 */
data class ActivePlugin(
    val plugin: String = ""
)
