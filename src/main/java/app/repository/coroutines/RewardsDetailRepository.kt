package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The rewards detail screen's repository.
 */
class RewardsDetailRepository(
    val apiService: ApiService
) : BaseRepository()
