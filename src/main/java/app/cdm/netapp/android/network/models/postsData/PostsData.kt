package app.cdm.netapp.android.network.models.postsData

import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem

/**
 * A page of WordPress posts, a JSON array.
 */
class PostsData : ArrayList<PostDetailResponseItem>()
