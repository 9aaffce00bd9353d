package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * Adds nothing to BaseRepository; its requests still call buildHeaders, which this class does not
 * declare.
 */
class SplashRepository(
    val api: ApiService
) : BaseRepository() {
}
