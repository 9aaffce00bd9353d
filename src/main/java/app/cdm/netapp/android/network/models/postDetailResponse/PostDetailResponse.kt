package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * The post detail endpoint's answer: a typed list of PostDetailResponseItem.
 */
class PostDetailResponse : ArrayList<PostDetailResponseItem>()
