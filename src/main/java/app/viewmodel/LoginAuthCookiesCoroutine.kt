/*
 * Fetches auth cookies for token from url into authCookiesResult, then resets it to null so a
 * later observer does not receive the old result.
 */
package app.viewmodel

import app.repository.safeApiCall

class LoginAuthCookiesCoroutine(
    private val viewModel: AuthViewModel,
    private val url: String,
    private val token: String
){
    suspend fun run(){

        viewModel.authCookiesResult.value = safeApiCall {
            viewModel.repository.getUserAuthCookies(url, token)
        }
        viewModel.authCookiesResult.value = null
    }
}
