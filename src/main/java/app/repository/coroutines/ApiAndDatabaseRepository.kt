/*
 * Bundles an API service with a nullable database and network monitor on top of BaseRepository.
 */
package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor
import base.BaseRepository

class ApiAndDatabaseRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val networkStatus: NetworkMonitor?,
) : BaseRepository()
