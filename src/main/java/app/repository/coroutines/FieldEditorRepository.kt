/*
 * Supplies the ApiService that the getCheckoutFields extension uses through the BaseRepository
 * helpers.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

class FieldEditorRepository(
    val apiInterface: ApiService
) : BaseRepository()
