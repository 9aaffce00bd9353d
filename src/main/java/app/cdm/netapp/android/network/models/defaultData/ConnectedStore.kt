package app.cdm.netapp.android.network.models.defaultData

/**
 * A store of a multi-site app.
 */
data class ConnectedStore(
    val client_id: String? = null,
    val client_secret: String? = null,
    val country_name: String? = null,
    val app_name: String? = null,
    val app_id: String? = null,
    val user_id: String? = null,
    val app_icon_image: String? = null,
    val location_marker_image: String? = null,
    val layout: String? = null,
    val location_marker_color_object: ColorObject? = null,
    val selected_location_marker_color_object: ColorObject? = null,
    val map_coordinates: MapCoordinates? = null,
    val is_black_icon: Int? = null,
    val country_iso: String = "",
    val store_url: String = "",
    val title: String = "",
    val is_parent: Int = 0,
    val show_app_icon: Int = 0,
    val show_app_name: Int = 0,
    val show_country_flag: Int = 0,
    val show_country_name: Int = 0,
    val show_site_url: Int = 0,
    val show_locations: Int = 0,
    val show_distance: Int = 0
)
