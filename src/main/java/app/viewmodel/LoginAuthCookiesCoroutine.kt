package app.viewmodel

import app.repository.safeApiCall

class LoginAuthCookiesCoroutine(
    private val viewModel: AuthViewModel,
    private val username: String,
    private val password: String
){
    suspend fun run(){

        viewModel.authCookiesResult.value = safeApiCall {
            viewModel.repository.getUserAuthCookies(username, password)
        }
        // Reset to null right after, so active observers get the response, then null.
        viewModel.authCookiesResult.value = null
    }
}
