package api

import app.cdm.netapp.android.network.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's Retrofit ApiService (OkHttp, Gson) on the app API's base URL; each screen
 * holds one locator (BaseFragment.serviceLocator) and gets its service through create.
 */
class ServiceLocator {
    private val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(ApiUrls.baseUrl + "/")
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        fun create(locator: ServiceLocator): ApiService = locator.apiService
    }
}
