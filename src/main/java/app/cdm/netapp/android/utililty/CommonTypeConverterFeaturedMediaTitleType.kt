/*
 * Captures nullable Title as a Gson TypeToken; titleFromJson passes its type.
 */
package app.cdm.netapp.android.utililty

import app.cdm.netapp.android.network.models.commonModel.Title

import com.google.gson.reflect.TypeToken

class CommonTypeConverterFeaturedMediaTitleType : TypeToken<Title?>()
