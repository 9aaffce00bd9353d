package app.cdm.netapp.android.network.models.pagesData

/**
 * A page of the paged pages or terms endpoint: a typed list of PagesDataItem.
 */
class PagesData : ArrayList<PagesDataItem>()
