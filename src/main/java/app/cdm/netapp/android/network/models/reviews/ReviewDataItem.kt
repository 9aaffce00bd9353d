package app.cdm.netapp.android.network.models.reviews

/**
 * A product review.
 */
data class ReviewDataItem(
    val id: Int = 0,
    val product_id: Int = 0,
    val reviewer: String = "",
    val status: String = "",
    val rating: Int = 0,
    val date_created: String = "",
    val review: String = ""
)
