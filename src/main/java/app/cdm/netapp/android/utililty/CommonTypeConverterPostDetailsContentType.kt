/*
 * Captures the post details Content type, nullable, as a Gson TypeToken.
 */
package app.cdm.netapp.android.utililty

import app.cdm.netapp.android.network.models.postDetailResponse.Content

import com.google.gson.reflect.TypeToken

class CommonTypeConverterPostDetailsContentType : TypeToken<Content?>()
