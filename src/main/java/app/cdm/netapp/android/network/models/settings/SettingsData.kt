package app.cdm.netapp.android.network.models.settings

/**
 * The WooCommerce store settings, a JSON array of id and value.
 */
class SettingsData : ArrayList<SettingsDataItem>()
