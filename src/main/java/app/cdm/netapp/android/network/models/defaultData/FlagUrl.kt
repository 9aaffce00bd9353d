package app.cdm.netapp.android.network.models.defaultData

/**
 * Country flag images.
 */
data class FlagUrl(
    val flag_url: String? = null
)
