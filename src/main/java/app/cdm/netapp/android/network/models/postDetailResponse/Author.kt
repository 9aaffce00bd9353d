package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * An embedded post author (_embedded.author).
 */
data class Author(
    val name: String?
)
