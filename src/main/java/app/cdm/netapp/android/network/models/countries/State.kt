package app.cdm.netapp.android.network.models.countries

/**
 * A state of a country.
 */
data class State(
    val code: String = "",
    val name: String = ""
)
