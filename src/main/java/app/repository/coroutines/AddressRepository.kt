/*
 * Holds the ApiService that the getUserProfile extension calls through the BaseRepository helpers.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

class AddressRepository(
    val apiInterface: ApiService
) : BaseRepository()
