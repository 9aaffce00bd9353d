package base

import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.models.facebook.FacebookLogin
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import org.json.JSONException
import org.json.JSONObject
import utils.AppLog

class FacebookProfileHandler(private val loginResult: LoginResult, private val activity: BaseActivity) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(jsonObject: JSONObject?, fbResponse: GraphResponse?) {
        // A null object from a failed graph request is ignored, so no login callback happens.
        jsonObject?.let {
            try {
                // getString throws when a field is absent, so the whole login is dropped and onLogin
                // never runs. The email is absent when it is not granted: it is then empty.
                val name = it.getString("name")
                val email = it.optString("email")
                val fbUserID = it.getString("id")
                val data = FacebookLogin().apply {
                    this.email = email
                    this.username = name
                    this.id = fbUserID
                    this.token = loginResult.accessToken.token
                }
                // With no loginHandler set, the built login data is discarded.
                activity.loginHandler?.onLogin(data)
                AppLog.d("fbResponseData", "$fbResponse")
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}
