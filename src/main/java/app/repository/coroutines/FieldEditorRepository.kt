package app.repository.coroutines

import app.network.ApiService
import base.BaseRepository

/**
 * apiInterface must stay public for the extension functions in other files.
 */
class FieldEditorRepository(
    val apiInterface: ApiService
) : BaseRepository()
