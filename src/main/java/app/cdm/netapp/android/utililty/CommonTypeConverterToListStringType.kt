/*
 * Captures nullable ArrayList<String> as a Gson TypeToken for string list parsing.
 */
package app.cdm.netapp.android.utililty

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CommonTypeConverterToListStringType : TypeToken<ArrayList<String>?>()
