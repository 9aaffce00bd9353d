package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * A post's content has the same WordPress shape as commonModel's, so it is the same class.
 */
typealias Content = app.cdm.netapp.android.network.models.commonModel.Content
