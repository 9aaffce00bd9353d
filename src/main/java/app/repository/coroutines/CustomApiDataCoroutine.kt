/*
 * Returns the details of one post, either fetched from an endpoint or rebuilt from cached database
 * rows. When the repository's network monitor reports a lost connection, the code reads cached
 * rows by the id parameter and maps the first match into the response model. Otherwise it fetches
 * with the repository's headers and, when the local database is enabled, stores the result as a
 * custom post details row tagged with post_type. In both directions the post id is converted
 * between the entity's string form and the model's Int. Database errors are printed and lead to
 * null or to the fetched item.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.commonModel.Excerpt
import app.cdm.netapp.android.network.models.postDetailResponse.Content
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.cdm.netapp.android.network.models.postDetailResponse.Title
import config.AppConfig
import app.cache.entity.CustomPostDetailsEntity

/**
 * Loads post details from a custom API endpoint, served from the local cache when offline.
 */
class CustomApiDataCoroutine(val repository: DetailsRepository, val endpoint: String, val params: HashMap<String, Any>) {
    suspend fun invokeSuspend(): PostDetailResponseItem? {
        var postDetailData: PostDetailResponseItem? = null
        // Missing keys fall back to "", 0 and "". A present value of another type makes the cast
        // throw, and this happens outside any try.
        val restBase = (params["rest_base"] ?: "") as String
        val postId = (params["id"] ?: 0) as Int
        val postType = (params["post_type"] ?: "") as String
        // A null monitor compares as null rather than false, so the call takes the network branch.
        // Only an explicit false reads from the cache.
        if (repository.networkMonitor?.isConnected() == false) {
            // With the local database turned off there is nothing cached to read, so an offline
            // call gives null.
            if (!AppConfig.useLocalDatabase)
                return null
            val database = repository.database ?: return null
            try {
                val postDao = database.postDao() ?: return null
                // Lookups run in this order: custom post details by id, then the posts table when
                // rest_base is "posts", otherwise the custom posts table. The first row of the
                // first non-empty result is used.
                val customPostDetails = postDao.getCustomPostDetails(postId) ?: return null
                // An empty item is returned when nothing matching is cached
                postDetailData = PostDetailResponseItem()
                if (customPostDetails.isNotEmpty()) {
                    val data = customPostDetails[0]
                    // The id is converted back to Int from the stored string, so a non-numeric
                    // postId throws, is caught below and ends in null.
                    postDetailData = PostDetailResponseItem(
                        author = data.author,
                        content = Content(
                            data.content?.protected ?: false, data.content?.rendered
                        ),
                        date = data.date,
                        excerpt = app.cdm.netapp.android.network.models.postDetailResponse.Excerpt(
                            data.excerpt?.protected ?: false, data.excerpt?.rendered ?: ""
                        ),
                        featured_image_src = data.featuredImage, format = data.format,
                        id = data.postId.toInt(), link = data.link, modified = data.modified,
                        slug = data.slug, status = data.status, sticky = data.sticky,
                        title = Title(data.title), type = data.type, _embedded = data.embedded
                    )
                } else if (restBase.isNotEmpty() && restBase == "posts") {
                    val postDetails = database.postDao()?.getPostDetails(postId)
                    if (!postDetails.isNullOrEmpty()) {
                        val data = postDetails[0]
                        postDetailData = PostDetailResponseItem(
                            author = data.author,
                            content = Content(
                                data.content?.protected ?: false, data.content?.rendered
                            ),
                            date = data.date,
                            excerpt = app.cdm.netapp.android.network.models.postDetailResponse.Excerpt(
                                data.excerpt?.protected ?: false, data.excerpt?.rendered ?: ""
                            ),
                            featured_image_src = data.featuredImage, format = data.format,
                            id = data.postId.toInt(), link = data.link, modified = data.modified,
                            slug = data.slug, status = data.status, sticky = data.sticky,
                            title = Title(data.title), type = data.type, _embedded = data.embedded
                        )
                    }
                } else {
                    val customPosts = database.postDao()?.getCustomPosts(postId)
                    if (!customPosts.isNullOrEmpty()) {
                        val data = customPosts[0]
                        // Unlike the other two tables, author here may be absent, and it then
                        // becomes 0.
                        postDetailData = PostDetailResponseItem(
                            author = data.author ?: 0,
                            content = Content(
                                data.content?.protected ?: false, data.content?.rendered
                            ),
                            date = data.date,
                            excerpt = app.cdm.netapp.android.network.models.postDetailResponse.Excerpt(
                                data.excerpt?.protected ?: false, data.excerpt?.rendered ?: ""
                            ),
                            featured_image_src = data.featuredImage, format = data.format,
                            id = data.postId.toInt(), link = data.link, modified = data.modified,
                            slug = data.slug, status = data.status, sticky = data.sticky,
                            title = Title(data.title), type = data.type, _embedded = data.embedded
                        )
                    }
                }
                return postDetailData
            } catch (ex: Exception) {
                // A failure while reading or mapping is only printed. Control then falls through
                // to the final null.
                ex.printStackTrace()
            }
        } else {
            val headers = repository.buildHeaders()
            // This call sits outside any try, so network or parsing failures reach the caller and
            // nothing is cached.
            postDetailData = repository.apiInterface.getCustomApiData(endpoint, headers)
            if (!AppConfig.useLocalDatabase)
                return postDetailData

            // Cache the fetched details for offline use
            val customPostsData = ArrayList<CustomPostDetailsEntity>()
            try {
                // A null response still produces a row, stored under id "0" with empty or false
                // defaults.
                customPostsData.add(
                    CustomPostDetailsEntity(
                        (postDetailData?.id ?: 0).toString(),
                        postDetailData?.author ?: 0,
                        app.cdm.netapp.android.network.models.commonModel.Content(
                            postDetailData?.content?.protected ?: false, postDetailData?.content?.rendered ?: ""
                        ),
                        postDetailData?.date ?: "",
                        Excerpt(postDetailData?.excerpt?.protected ?: false, postDetailData?.excerpt?.rendered ?: ""),
                        postDetailData?.featured_image_src ?: "", postDetailData?.format ?: "",
                        postDetailData?.link ?: "", postDetailData?.modified ?: "", postDetailData?.slug ?: "",
                        postDetailData?.status ?: "", postDetailData?.sticky ?: false,
                        postDetailData?.title?.rendered ?: "", postDetailData?.type ?: "",
                        postDetailData?._embedded,
                        postType
                    )
                )
                // A missing database or DAO skips the insert silently. An insert failure is
                // printed, and the fetched item is still returned.
                repository.database?.postDao()?.insertCustomPostDetails(customPostsData)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            return postDetailData
        }
        // Reached only after an exception in the offline branch.
        return null
    }

}
