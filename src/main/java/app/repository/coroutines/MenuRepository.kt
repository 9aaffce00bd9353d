/*
 * Exposes menu loading through safeApiCall. Offline, menuDataContinuation reads cached menus from
 * the database; otherwise it calls api and caches the result.
 */
package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import base.BaseRepository
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor

class MenuRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val session: NetworkMonitor?
) : BaseRepository() {
    suspend fun getMenuData(menuLocation: String, langCode: String, isPrimaryMenu: Boolean) =
        safeApiCall { menuDataContinuation(menuLocation, langCode, isPrimaryMenu) }
}
