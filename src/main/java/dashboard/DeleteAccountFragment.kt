/*
 * Deletes the logged-in account from a single button. deleteAccount reads the delete endpoint and
 * the stored login token, shows the progress bar and calls viewModel.deleteUser. The observer on
 * deleteResult hides the progress bar for every result. On Success it clears the stored session
 * keys, resets the activity-scoped wishlist model, shows a toast and pops the screen; on Error it
 * shows a toast.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.repository.coroutines.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.WishlistViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import storage.PrefsHelper
import titlebar.TitleBarListener
import toast.ToastUtils

/** Deletes the customer's account (DeleteUserJob); on success the saved login is cleared as on logout. */
class DeleteAccountFragment : BaseFragment<ProfileViewModel, DeleteAccountFragment.Binding, ProfileRepository>(), TitleBarListener {

    /**
     * A hand-written view binding whose child views are looked up once, when it is constructed in
     * createBinding.
     */
    class Binding(val root: LinearLayout) : ViewBinding {
        val titleBar: AMSTitleBar = root.findViewById(R.id.ams_title_bar)
        val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
        override fun getRoot(): View = root
    }

    /**
     * Scoped to the activity, so setting its profile to null here is also seen by the other
     * screens that share it.
     */
    private val wishlistViewModel: WishlistViewModel by activityViewModels()

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = ProfileRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = ProfileViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Binding(inflater.inflate(R.layout.fragment_delete_account, container, false) as LinearLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(getString(R.string._deleteAccount))
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        view.findViewById<View>(R.id.btn_delete).setOnClickListener { deleteAccount() }
        // The progress bar is hidden before branching, so it also disappears on errors and on null
        // results.
        viewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> {
                    // Removes the stored login, profile and wishlist, then marks the user as
                    // logged out.
                    for (key in listOf("login_data", "user_profile_data", "wish_list")) PrefsHelper.clear(requireContext(), key)
                    PrefsHelper.putBoolean(requireContext(), "isLoggedIn", false)
                    // Clearing the shared profile lets observers elsewhere in the activity react
                    // to the logout.
                    wishlistViewModel.profileData.value = null
                    ToastUtils.success(requireContext(), getString(R.string.account_deleted)).show()
                    popFragment()
                }
                is Resource.Error -> ToastUtils.error(requireContext(), result.errorBody?.message ?: getString(R.string.some_error_occured)).show()
                null -> {}
            }
        }
    }

    private fun deleteAccount() {
        // If the delete endpoint or the stored login is missing, the method returns silently: no
        // progress bar, no request and no message.
        val url = ApiData.instance!!.getDefaultData(requireContext()).api_version_info?.api_ams_wc_delete_user?.apiUrl ?: return
        val login = ApiData.instance!!.getLoginData(requireContext()) ?: return
        binding.progressBar.visibility = View.VISIBLE
        // The auth header is the token type and the token joined by a space, e.g. "Bearer" and
        // "abc" give "Bearer abc".
        viewModel.deleteUser(url, "${login.token_type} ${login.access_token}", "")
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this)
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onTextChanged(textValue: String) {}
}
