/*
 * An empty BaseRepository subclass that keeps an ApiService reference and adds nothing.
 */
package app.repository.coroutines

import base.BaseRepository
import app.cdm.netapp.android.network.ApiService

class ApiServiceRepository2(private val apiInterface: ApiService) : BaseRepository() {
}
