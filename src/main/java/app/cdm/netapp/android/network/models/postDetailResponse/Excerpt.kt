package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * A post's excerpt has the same WordPress shape as commonModel's, so it is the same class.
 */
typealias Excerpt = app.cdm.netapp.android.network.models.commonModel.Excerpt
