package app.cdm.netapp.android.network.models.defaultData

import app.cdm.netapp.android.network.models.settings.SettingsDataItem

/**
 * The app configuration of GET <base>/api/default: theme and feature flags, the
 * api_version_info endpoint table, monetization and multi-site stores.
 */
data class DefaultData(
    val api_version_info: ApiVersionInfo? = null,
    val theme: Theme? = null,
    val currency_symbol: String? = null,
    val date_format: String? = null,
    val service: Int = 0,
    val store_authorization: Int = 0,
    val active_plugins: List<ActivePlugin> = listOf(),
    val account_settings: List<SettingsDataItem>? = null,
    val multisite_connected_stores: List<ConnectedStore>? = null,
    val aws_url: String? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    val aws_directory: AwsDirectory? = null,
    val app_monetization_data: List<AppMonetizationDataItem>? = null
)
