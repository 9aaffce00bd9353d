package api

import app.cdm.netapp.android.network.response.ErrorBody

/**
 * The result of an API call: the parsed response, or the error that safeApiCall caught.
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>() {
        val data: T get() = value
        val result: T get() = value
    }

    /**
     * errorBody is the server's parsed error JSON, when there was one.
     */
    data class Error<out T>(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?,
        val showError: Boolean = true,
        val handled: Boolean = true,
        val isLoading: Boolean = false
    ) : Resource<T>() {
        val body: ErrorBody? get() = errorBody
        val error: ErrorBody? get() = errorBody
    }
}
