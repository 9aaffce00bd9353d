package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor
import base.BaseRepository

/**
 * Database and network monitor may be null, so every use must null-check them.
 */
class HomeRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val networkStatus: NetworkMonitor?
) : BaseRepository()
