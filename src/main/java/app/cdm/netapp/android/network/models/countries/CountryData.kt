package app.cdm.netapp.android.network.models.countries

/**
 * The store's countries, a JSON array.
 */
class CountryData : ArrayList<CountryDataItem>()
