package app.repository

import api.Resource
import base.BaseRepository

private object ApiCalls : BaseRepository()

/**
 * BaseRepository.safeApiCall for the view models: the one layer that turns a call into a Resource.
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> = ApiCalls.safeApiCall(apiCall)
