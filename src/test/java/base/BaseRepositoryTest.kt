/*
 * Unit tests for BaseRepository's header builder and for safeApiCall, which turns a suspending
 * block's value or thrown exception into a Resource. The headers depend on GlobalSettings.clientId
 * and isDemoMode, so each case sets those before it calls buildHeaders.
 */
package base

import api.Resource
import app.repository.safeApiCall
import config.GlobalSettings
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {
    /**
     * An empty anonymous subclass is enough to reach buildHeaders without any endpoint code.
     */
    private val repository = object : BaseRepository() {}

    @Test
    fun buildHeadersSendsAuthorizationAndClientIdOnlyWhenGiven() {
        GlobalSettings.clientId = "client-1"
        GlobalSettings.isDemoMode = false
        val plain = repository.buildHeaders()
        assertEquals("application/json", plain["Content-Type"])
        assertEquals("client-1", plain["AmsClientID"])
        assertFalse(plain.containsKey("Authorization") || plain.containsKey("client_id") || plain.containsKey("X-App-Demo-Token"))

        GlobalSettings.isDemoMode = true
        val full = repository.buildHeaders("Bearer t", "c")
        // Demo mode is switched off right after the call, before any assertion, so a failed check
        // below cannot leave it on for other tests.
        GlobalSettings.isDemoMode = false
        assertEquals("Bearer t", full["Authorization"])
        assertEquals("c", full["client_id"])
        assertTrue(full.containsKey("X-App-Demo-Token"))
    }

    @Test
    fun safeApiCallWrapsResultsAndFailures() = runBlocking {
        assertEquals(Resource.Success(3), safeApiCall { 3 })

        // The status sits inside data, so the assertions below only pass if errorBody is parsed
        // from the JSON body rather than copied from the HTTP code.
        val body = """{"code":"exists","message":"Already there","data":{"status":409}}"""
            .toResponseBody("application/json".toMediaType())
        val http = safeApiCall { throw HttpException(Response.error<Any>(409, body)) } as Resource.Error
        assertEquals(409, http.errorCode)
        assertEquals(409, http.errorBody?.data?.status)
        assertEquals("Already there", http.errorBody?.message)
        assertFalse(http.isNetworkError)

        // A timeout counts as a network error. A plain IOException does not, and it carries no
        // errorCode because there was no HTTP response.
        assertTrue((safeApiCall { throw SocketTimeoutException() } as Resource.Error).isNetworkError)
        val other = safeApiCall { throw IOException("unknown host") } as Resource.Error
        assertFalse(other.isNetworkError)
        assertEquals(null, other.errorCode)
    }
}
