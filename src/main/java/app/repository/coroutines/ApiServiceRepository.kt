package app.repository.coroutines

import base.BaseRepository
import app.cdm.netapp.android.network.ApiService

/**
 * Repository that provide api service.
 */
class ApiServiceRepository(val apiService: ApiService) : BaseRepository()
