/*
 * Click handler for the profile entry. When hasProfile is true, it opens EditProfileFragment with
 * the first name, last name and email as arguments. Otherwise it logs out and opens LoginFragment,
 * but only when store_authorization is nonzero.
 */
package dashboard

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.cdm.netapp.android.network.models.userProfile.UserProfileData

class ProfileEditClickHandler(
    private val hasProfile: MutableState<Boolean>,
    private val profileState: MutableState<UserProfileData?>,
    private val navigator: ProfileFragment2
) : () -> Unit {
    override fun invoke() {
        val value = hasProfile.value
        when {

            value -> {
                navigator.navigateTo(EditProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString("first_name", profileState.value?.first_name ?: "")
                        putString("last_name", profileState.value?.last_name ?: "")
                        // Unlike the names, the email has no "" fallback and may be stored as
                        // null; EditProfileFragment reads it with a "" default.
                        putString("email", profileState.value?.email)
                    }
                })
            }
            else -> {
                val data = navigator.defaultData
                // With store_authorization equal to 0, a click without a profile does nothing.
                if (data.store_authorization != 0) {
                    navigator.getProfileViewModel().logout()
                    navigator.navigateTo(LoginFragment())
                }
            }
        }
    }

}
