/*
 * Names a concrete list class whose elements are CustomPageListItem entries.
 */
package app.cdm.netapp.android.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPageListItem>()
