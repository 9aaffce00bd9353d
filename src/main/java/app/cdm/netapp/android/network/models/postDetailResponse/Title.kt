package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * A post's title has the same WordPress shape as commonModel's, so it is the same class.
 */
typealias Title = app.cdm.netapp.android.network.models.commonModel.Title
