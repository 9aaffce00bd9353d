package app.cdm.netapp.android.network.models.reviews

/**
 * Product reviews, a JSON array.
 */
class ReviewData : ArrayList<ReviewDataItem>()
