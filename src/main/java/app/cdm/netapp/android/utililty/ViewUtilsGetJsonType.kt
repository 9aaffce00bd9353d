/*
 * Captures Any? as a Gson TypeToken; parsed JSON becomes plain maps, lists or primitives.
 */
package app.cdm.netapp.android.utililty

import com.google.gson.reflect.TypeToken

class ViewUtilsGetJsonType : TypeToken<Any?>()
