// Stand-in for the maker's UI library: one connected store of a merged (multi-site) app.
package stores

class StoreItem {
    var appId: String? = null
    var appName: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var storeUrl: String? = null
    var imageUrl: String? = null
    var isParent: Int? = null
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
    var isSelected = false
}
