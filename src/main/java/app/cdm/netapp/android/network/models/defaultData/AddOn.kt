package app.cdm.netapp.android.network.models.defaultData

/**
 * An add-on of the plan.
 */
data class AddOn(
    val status: Int? = null
)
