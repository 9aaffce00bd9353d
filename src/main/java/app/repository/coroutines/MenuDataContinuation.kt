package app.repository.coroutines

import app.cdm.netapp.android.network.models.customMenu.CustomMenu
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import config.AppConfig
import app.cache.entity.PrimaryMenuEntity
import app.cache.entity.SecondaryMenuEntity

/**
 * Retrieves the menu data from the REST API.
 *
 * > It allows fetching the menu data based on the specified menu location and language code. When offline,
 * > it reads the menu items from the local database. Otherwise it fetches the menu from the remote API and stores
 * > it in the local database for future use.
 *
 * > Should be run in background from coroutines.
 *
 * @param menuLocation Menu Location parameter
 * @param langCode Selected language code
 * @param isPrimaryMenu Boolean value indicating whether it is primary menu
 * @return [CustomMenu] with the menu items
 */
suspend fun MenuRepository.menuDataContinuation(
    menuLocation: String,
    langCode: String,
    isPrimaryMenu: Boolean): CustomMenu{
    // A null session is treated as online, so only an explicit false reads the cache.
    return if(session?.isConnected() == false){
        // With caching disabled, going offline yields an empty menu instead of an error.
        if(!AppConfig.useLocalDatabase){
            CustomMenu()
        } else{
            val data = if(isPrimaryMenu){
                database?.menuDao()?.getPrimaryMenu()
            } else {
                database?.menuDao()?.getMenuItems()
            }

            // A null or empty stored list also yields an empty menu.
            data?.takeIf { it.isNotEmpty() }?.let { menuItems ->
                CustomMenu().apply {
                    addAll(
                        menuItems.map { item ->
                            CustomMenuItem(
                                ID = item.menuId.toInt(),
                                children = item.children,
                                `object` = item.objectType,
                                object_id = item.objectId,
                                post_type = item.postType,
                                title = item.title,
                                type = item.type,
                                url = item.url
                            )
                        }
                    )
                }
            } ?: CustomMenu()
        }

    } else{
        val headers = buildHeaders()
        // menuLocation and langCode only reach this request; the offline read ignores both,
        // returning whatever was last cached.
        val menuData = api.getMenuData(menuLocation, headers, langCode)

        // The cache is written only after a successful fetch; a thrown request skips it.
        if(AppConfig.useLocalDatabase){
            // isPrimaryMenu picks the table here and must match the flag used when reading
            // offline.
            if(isPrimaryMenu){
                val primaryList = ArrayList<PrimaryMenuEntity>()
                primaryList.addAll(
                    menuData.map { data ->
                        PrimaryMenuEntity(
                            menuId = data.ID.toString(),
                            title = data.title,
                            type = data.type,
                            objectType = data.`object`,
                            objectId = data.object_id,
                            postType = data.post_type,
                            url = data.url,
                            children = data.children
                        )
                    }
                )
                database?.menuDao()?.insertPrimaryMenu(primaryList)
            } else {
                val list = ArrayList<SecondaryMenuEntity>()
                list.addAll(
                    menuData.map { data ->
                        SecondaryMenuEntity(
                            menuId = data.ID.toString(),
                            title = data.title,
                            type = data.type,
                            objectType = data.`object`,
                            objectId = data.object_id,
                            postType = data.post_type,
                            url = data.url,
                            children = data.children
                        )
                    }
                )
                database?.menuDao()?.insertSecondaryMenu(list)
            }
        }
        return menuData
    }
}
