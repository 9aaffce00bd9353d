/*
 * Casts each observed value to Resource. On Success it saves the value as Gson JSON login data,
 * and onComplete runs in every case. A null or non-Resource value throws.
 */
package dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import api.Resource
import app.cdm.netapp.android.network.ApiData
import com.google.gson.Gson

internal class ResponseObserver(
    private val host: Fragment,
    private val onComplete: () -> Unit,
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val result = t as Resource<*>
        if (result is Resource.Success<*>) {
            ApiData.instance!!.saveLoginData(host.requireContext(), Gson().toJson(result.value))
            onComplete()
        } else {
            onComplete()
        }
    }
}
