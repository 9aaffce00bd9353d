/*
 * A screen for changing the account password. When the view is created it reads the stored default
 * and login data, sets up the title bar with a back button, routes the save button through
 * ClickHandler, and observes the view model's passwordResult. savePassword then checks the fields
 * and passes the change-password URL, an authorization string and both passwords to
 * viewModel.changePassword.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ServiceLocator
import base.BaseFragment
import base.BaseRepository
import app.binding.ChangePasswordBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.repository.coroutines.ProfileRepository
import titlebar.TitleBarListener
import app.viewmodel.ProfileViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import ui.callbacks.ClickHandler
import toast.ToastUtils

class ChangePasswordFragment : BaseFragment<ProfileViewModel, ChangePasswordBinding, BaseRepository>(), TitleBarListener {
    override fun getViewModelClass() = ProfileViewModel::class.java

    private var defaultData: DefaultData? = null
    private var loginData: LoginData? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChangePasswordBinding =
        ChangePasswordBinding.inflate(inflater, container, false)

    override fun createRepository(): BaseRepository {
        return ProfileRepository(ServiceLocator.create(serviceLocator))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both values are loaded here and read later by savePassword; the !! throws if
        // ApiData.instance is null.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        loginData = ApiData.instance!!.getLoginData(requireContext())
        val title = getString(R.string.change_password)
        binding.amsTitleBar.setTitleBarHeading(title)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        binding.btnSave.setOnClickListener(ClickHandler(this, 1))
        // The observer is tied to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's.
        viewModel.passwordResult.observe(viewLifecycleOwner,
            PasswordResultObserver(
                this
            )
        )
    }

    /** Checks the three fields, then sends the current and the new password with the login's token. */
    fun savePassword() {
        val old = binding.etOldPassword.text?.toString().orEmpty()
        val new = binding.etNewPassword.text?.toString().orEmpty()
        // Empty fields are checked first. With old "", new "b" and confirm "c", the result is
        // fill_all_fields, not the mismatch message. A null confirm text never equals new, so it
        // counts as a mismatch.
        val message = when {
            old.isEmpty() || new.isEmpty() -> R.string.fill_all_fields
            new != binding.etConfirmPassword.text?.toString() -> R.string.passwords_do_not_match
            else -> null
        }
        if (message != null) return ToastUtils.error(requireContext(), getString(message)).show()
        // If the default data or any link in this chain is null, the method returns silently, with
        // no toast and no progress bar.
        val url = defaultData?.api_version_info?.api_ams_wc_change_password?.apiUrl ?: return
        binding.progressBar.visibility = View.VISIBLE
        // With token_type "Bearer" and access_token "xyz", the header is "Bearer xyz"; if
        // loginData is null it becomes "null null".
        viewModel.changePassword(url, "${loginData?.token_type} ${loginData?.access_token}",
            hashMapOf("old_password" to old, "new_password" to new))
    }

    override fun getAppContext(): Application {
        return requireActivity().application
    }

    override fun onTextChanged(textValue: String) {

    }

    override fun onTitleClick() {
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // The back button's handling is delegated to the base class's setTitleBarLeftButton.
        setTitleBarLeftButton(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

    }

    override fun onSearchClick() {

    }


}
