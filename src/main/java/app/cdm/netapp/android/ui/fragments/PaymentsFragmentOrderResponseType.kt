/*
 * Captures CreateOrderResponse as a Gson TypeToken for deserializing a single order response.
 */
package app.cdm.netapp.android.ui.fragments

import app.cdm.netapp.android.network.models.order.CreateOrderResponse

import com.google.gson.reflect.TypeToken

class PaymentsFragmentOrderResponseType : TypeToken<CreateOrderResponse>()
