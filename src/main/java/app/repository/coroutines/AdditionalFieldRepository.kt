package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * apiInterface must stay public because the top-level extension functions call it.
 */
class AdditionalFieldRepository(
    val apiInterface: ApiService
) : BaseRepository()
