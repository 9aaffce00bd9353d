// Stand-in for the maker's UI library: the merged-app view's store-locations settings and markers.
package mergeapp

class MapConfig {
    var title = ""
    var showLocations = false
    var showDistance = false
    var layout = 0
    var markers: ArrayList<MapMarker>? = ArrayList()

    class MapMarker(
        val isParent: Int?,
        val latitude: Double,
        val longitude: Double,
        val appName: String?,
        val addedColor: String,
        val selectedColor: String,
        val pinIcon: String,
        val countryName: String?,
        val appId: String,
        val isBlackIcon: Int
    )
}
