/*
 * Receives the result of a Facebook login. On success it starts an asynchronous Graph "me" request
 * whose reply goes to FacebookProfileHandler, together with the login result and the activity.
 * Errors and cancellation are only logged.
 */
package base

import android.os.Bundle
import app.cdm.netapp.android.base.BaseActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import utils.AppLog

class FacebookLoginCallback(private val activity: BaseActivity) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        AppLog.d("LoginScreen", "---onSuccess")
        val fbGraph = GraphRequest.newMeRequest(loginResult.accessToken, FacebookProfileHandler(loginResult, activity)).apply {
            val bundle = Bundle().apply {
                // The Graph API takes the fields as one comma-separated parameter, and only id,
                // name and email are returned.
                putString("fields", "id, name, email")
            }
            parameters = bundle
        }
        fbGraph.executeAsync()
    }

    override fun onError(error: FacebookException) {
        AppLog.d("LoginScreen", "----onError: ${error.message}")
    }

    override fun onCancel() {
        AppLog.d("LoginScreen", "---onCancel")
    }
}
