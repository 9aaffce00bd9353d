package app.cdm.netapp.android.network.models.defaultData

/**
 * A customer support module.
 */
data class SupportModule(
    val module_status: Int = 0
)
