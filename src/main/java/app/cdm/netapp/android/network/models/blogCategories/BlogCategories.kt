package app.cdm.netapp.android.network.models.blogCategories

/**
 * The all-categories endpoint's answer: a typed list of BlogCategoriesItem.
 */
class BlogCategories : ArrayList<BlogCategoriesItem>()
