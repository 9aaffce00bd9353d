package app.cdm.netapp.android.network.response

/**
 * The error JSON of a failed request, e.g. {"code": "...", "message": "...", "data": {"status": 409}}.
 */
data class ErrorBody(
    val code: String? = null,
    val message: String? = null,
    val data: Data? = null
) {
    data class Data(
        val status: Int? = null
    )
}
