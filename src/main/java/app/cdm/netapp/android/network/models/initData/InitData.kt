package app.cdm.netapp.android.network.models.initData

/**
 * The init data of the app start, kept as its JSON keys.
 */
class InitData : HashMap<String, Any?>()
