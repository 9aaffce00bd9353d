/*
 * Captures ArrayList<CreateOrderResponse> as a runtime type so Gson can deserialize order lists.
 */
package app.cdm.netapp.android.ui.fragments

import app.cdm.netapp.android.network.models.order.CreateOrderResponse

import com.google.gson.reflect.TypeToken

class PaymentsFragmentOrderResponseListType :
    TypeToken<ArrayList<CreateOrderResponse>>()
