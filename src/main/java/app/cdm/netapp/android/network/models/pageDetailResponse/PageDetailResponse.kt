package app.cdm.netapp.android.network.models.pageDetailResponse

import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem

/**
 * WordPress pages, a JSON array.
 */
class PageDetailResponse : ArrayList<PostDetailResponseItem>()
