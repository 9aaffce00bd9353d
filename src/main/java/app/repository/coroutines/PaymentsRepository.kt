package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The payment calls: payment methods, order, order details and the customer profile.
 */
class PaymentsRepository(
    val apiService: ApiService
) : BaseRepository()
