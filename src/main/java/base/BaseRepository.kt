/*
 * Base class for repositories. It builds the JSON request headers that every call shares and wraps
 * suspend API calls so that failures return as Resource.Error instead of throwing. safeApiCall
 * runs the call on Dispatchers.IO. It turns HTTP errors into their status code and parsed
 * ErrorBody, socket timeouts into a network error, and any other Throwable into an error with no
 * code and no body.
 */
package base

import android.util.Log
import app.cdm.netapp.android.network.response.ErrorBody
import com.google.gson.Gson
import config.GlobalSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api.Resource
import retrofit2.HttpException
import java.net.SocketTimeoutException
import utils.AppLog

abstract class BaseRepository {

    /**
     * The device, app and client headers from GlobalSettings are always set. Authorization and
     * client_id are added only for non-empty arguments, so the "" defaults leave them out.
     */
    fun buildHeaders(
        authorizationToken: String = "",
        clientId: String = ""
    ): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        headers["X-App-Ver"] = "1.0.4"
        headers["X-App-Code-Ver"] = "2.1.19"
        headers["UDID"] = GlobalSettings.udid
        headers["AmsClientID"] = GlobalSettings.clientId
        headers["AmsClientSecret"] = GlobalSettings.clientSecret
        // Demo builds authenticate with a fixed token
        if (GlobalSettings.isDemoMode) {
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
        if (authorizationToken.isNotEmpty()) {
            headers["Authorization"] = authorizationToken
        }
        if (clientId.isNotEmpty()) {
            headers["client_id"] = clientId
        }
        return headers
    }

    /**
     * Example: a 404 response with a JSON body becomes Error(isNetworkError = false, errorCode =
     * 404, errorBody = the parsed body). A successful call returns Success with the call's result.
     */
    suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): Resource<T> = withContext(Dispatchers.IO) {
        try {
            Resource.Success(apiCall.invoke())
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Log.d("Some tag", Log.getStackTraceString(throwable.cause))
            when (throwable) {
                is HttpException -> {
                    try {
                        val gson = Gson()
                        // If the response has no error body, the !! throws inside this try. The
                        // result then falls back to an Error that has neither the status code nor
                        // a body.
                        val errorResponse = gson.fromJson(
                            throwable.response()?.errorBody()!!.charStream(),
                            ErrorBody::class.java
                        )
                        Resource.Error(
                            isNetworkError = false,
                            errorCode = throwable.code(),
                            errorBody = errorResponse
                        )

                    } catch (exception: Exception) {
                        AppLog.d("----->", "$throwable")
                        Resource.Error(
                            isNetworkError = false,
                            errorCode = null,
                            errorBody = null
                        )
                    }

                }

                is SocketTimeoutException -> {
                    // Only SocketTimeoutException is flagged as a network error. Every other
                    // non-HTTP failure reaches the else branch with isNetworkError set to false.
                    Resource.Error(
                        isNetworkError = true,
                        errorCode = null,
                        errorBody = null
                    )
                }

                else -> {
                    AppLog.d("BaseRepository------>", "$throwable")
                    Resource.Error(
                        isNetworkError = false,
                        errorCode = null,
                        errorBody = null
                    )
                }
            }
        }
    }
}
