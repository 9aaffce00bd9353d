package app.cdm.netapp.android.network.models.countries

/**
 * A country with its states.
 */
data class CountryDataItem(
    val code: String = "",
    val name: String = "",
    val states: List<State> = listOf()
)
