package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import base.BaseRepository
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor

/**
 * A null session is treated as connected by the continuations.
 */
class CustomPageRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val session: NetworkMonitor?
) : BaseRepository() {
}
