/*
 * Captures PostsData as a Gson TypeToken for parsing posts responses.
 */
package app.cdm.netapp.android.ui.pagingSources

import app.cdm.netapp.android.network.models.postsData.PostsData

import com.google.gson.reflect.TypeToken

class PostPagingSourcePostsDataType : TypeToken<PostsData>()
