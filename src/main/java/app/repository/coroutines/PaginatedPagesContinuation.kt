package app.repository.coroutines

import app.cdm.netapp.android.network.models.commonModel.Title
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.cdm.netapp.android.network.models.pagesData.PagesDataItem
import config.AppConfig
import app.cache.entity.MainTaxonomyEntity

/**
 * Retrieves a paginated list of pages from the REST API, or from the local cache when offline.
 *
 * > It allows retrieving a paginated list of pages from REST API endpoint,
 * > by specifying query parameters like per_page and page.
 *
 * @param path REST API path of the pages
 * @param query Query parameters
 * @param fields Cache parameters (rest_base, post_type, item_type)
 * @return [PagesData] with the retrieved pages
 */
suspend fun CustomPageRepository.paginatedPagesContinuation(
    path: String,
    query: HashMap<String, Any>,
    fields: HashMap<String, Any>
): PagesData{
    // Only an explicit false counts as offline, so a null session takes the network path.
    return if(session?.isConnected() == false){
       if(AppConfig.useLocalDatabase){
           // Values must be Int or absent; any other type makes these casts throw.
           val limit = query["per_page"] as Int? ?: 20
           val page = query["page"] as Int? ?: 0
           val restBase = fields["rest_base"] as String? ?: ""
           val postType = fields["post_type"] as String? ?: ""
           val taxonomy = fields["item_type"] as String? ?: ""
           // Pages 0 and 1 both start at row 0; e.g. page 3 with per_page 20 gives offset 40.
           val offset = if (page != 0) (page - 1) * limit else 0

           val result = database?.taxonomyDao()
               ?.getPaginatedCategories(
                   restBase,
                   limit,
                   offset
               )
           // A null database or DAO gives an empty result, not an error.
           if(result != null){
               PagesData().apply {
                   // This column-to-field pairing must stay in step with the mapping the online
                   // branch writes.
                   addAll(
                       result.map { data ->

                           PagesDataItem(
                               id = data.id.toInt(),
                               link = data.rest_base,
                               parent = 0,
                               slug = data.slug,
                               status = "",
                               title = Title(
                                   rendered = data.link
                               ),
                               name = data.link,
                               taxonomy = data.name

                           )
                       }
                   )
               }
           } else {
               PagesData()
           }
       } else{
           PagesData()
       }
   } else{
       val headers = buildHeaders()
        // Request failures propagate here before anything is cached.
        val result = apiInterface.getPaginatedPages(path, headers, query)

       // Save to cache
       if (!AppConfig.useLocalDatabase) {
           return result
       }
       val restBase = fields["rest_base"] as String? ?: ""
       val postType = fields["post_type"] as String? ?: ""
       val taxonomy = fields["item_type"] as String? ?: ""

       val categoriesToCache = ArrayList<MainTaxonomyEntity>()

       // Taxonomy holds rest_base, which the offline branch passes to getPaginatedCategories.
       categoriesToCache.addAll(
           result.map { category ->
               MainTaxonomyEntity(
                   id = category.id.toString(),
                   slug = category.slug?:"",
                   link = category.name?:"",
                   name = category.taxonomy?:"",
                   rest_base = category.type?:"",
                   taxonomy = restBase
               )
           }
       )

       database?.taxonomyDao()?.insertAll(categoriesToCache)

       return result
    }
}
