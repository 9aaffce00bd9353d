package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * Cart calls use only the API service, and nothing here is cached.
 */
class CartRepository(
    val apiInterface: ApiService,
) : BaseRepository()
