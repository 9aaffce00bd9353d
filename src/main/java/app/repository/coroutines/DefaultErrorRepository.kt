package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * Declares no members; buildHeaders, which its requests call, is not declared here.
 */
class DefaultErrorRepository(
    val api: ApiService
) : BaseRepository() {
}
