/*
 * Profile editing screen: it builds its binding by hand from fragment_edit_profile, fills the name
 * and email fields from its arguments, and wires up the title bar and save button. Results arrive
 * on viewModel.editResult, observed for the lifetime of the view. A success stores the returned
 * profile as JSON in ApiData, sets refreshProfile on the activity-scoped WishlistViewModel and
 * removes this fragment through HomeActivity, while an error shows a toast. The repository it
 * creates gets its API from ServiceLocator.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.cdm.netapp.android.network.ApiService
import api.Resource
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import app.binding.SignInBinding
import titlebar.TitleBarListener
import app.repository.coroutines.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.WishlistViewModel

class EditProfileFragment: BaseFragment<ProfileViewModel, SignInBinding, ProfileRepository>(),
    TitleBarListener {
    /**
     * Shared with the host activity, so a refreshProfile value set here is seen by other fragments
     * that use the same activity-scoped WishlistViewModel.
     */
    private val wishlistViewModel: WishlistViewModel by activityViewModels()

    override fun onSearchClick() {
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Only the left title-bar button acts; it is passed, with this fragment, to
        // setTitleBarLeftButton.
        setTitleBarLeftButton(button,this@EditProfileFragment)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    override fun onTitleClick() {
    }

    override fun getViewModelClass() = ProfileViewModel::class.java

    override fun createRepository(): ProfileRepository {
        val appAPI = ServiceLocator.create(serviceLocator)
        return ProfileRepository(appAPI)
    }
    /**
     * Both stay null until onViewCreated loads them from ApiData.
     */
    var defaultData: DefaultData? = null
    var loginData: LoginData? = null
    override fun getAppContext(): Application {
        return requireActivity().application
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SignInBinding {
        val view = inflater.inflate(R.layout.fragment_edit_profile, container, false)

        // Every view of the layout is required; a missing one fails with its resource name.
        fun <T : View> findRequiredView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val titleBar = findRequiredView<AMSTitleBar>(R.id.ams_title_bar)
        val submitButton = findRequiredView<AppCompatButton>(R.id.btn_save)
        val emailInput = findRequiredView<TextInputEditText>(R.id.et_email)
        val firstNameInput = findRequiredView<TextInputEditText>(R.id.et_first_name)
        val lastNameInput = findRequiredView<TextInputEditText>(R.id.et_last_name)
        val progressBar = findRequiredView<ProgressBar>(R.id.progress_bar)
        // The email layout is looked up only so that a missing view fails here; it is not passed
        // into the binding.
        findRequiredView<TextInputLayout>(R.id.til_email_name)
        val firstNameLayout = findRequiredView<TextInputLayout>(R.id.til_first_name)
        val lastNameLayout = findRequiredView<TextInputLayout>(R.id.til_last_name)

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return SignInBinding(
            view as ConstraintLayout,
            titleBar,
            submitButton,
            emailInput,
            firstNameInput,
            lastNameInput,
            progressBar,
            firstNameLayout,
            lastNameLayout,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstName = arguments?.getString("first_name") ?: ""
        val lastName = arguments?.getString("last_name") ?: ""
        // The two-argument getString returns "" when the key is absent or mapped to null, which is
        // how a null email put by ProfileEditClickHandler arrives here.
        val email = arguments?.getString("email", "") ?: ""
        // ApiData.instance!! throws NullPointerException if ApiData has not been set up before
        // this screen opens.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        loginData = ApiData.instance!!.getLoginData(requireContext())
        binding.titleBar.setTitleBarHeading(getString(R.string.my_profle))
        binding.titleBar.setTitleBarListener(this@EditProfileFragment)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        binding.submitButton.setOnClickListener(SaveProfileClickListener(this, 2))
        // The first and last names go into the binding's passwordInput and confirmInput fields.
        binding.passwordInput.setText(firstName)
        binding.confirmInput.setText(lastName)
        binding.emailInput.setText(email)
        viewModel.editResult.observe(viewLifecycleOwner) { response ->
            when {
                response != null -> {
                    // Any non-null result hides the progress bar before the success or error
                    // branch runs.
                    binding.progressBar.visibility = View.GONE
                    when (response) {

                        is Resource.Success -> {
                            toast.ToastUtils.success(requireContext(),
                                getString(R.string.profile_update_success),
                                Toast.LENGTH_LONG
                            ).show()
                            // The success payload is serialized with Gson and saved as the user's
                            // profile.
                            ApiData.instance!!.saveUserProfile(requireContext(),Gson().toJson(response.value))
                            wishlistViewModel.refreshProfile.value = true
                            (requireActivity() as HomeActivity).removeFragment(this)
                        }
                        is Resource.Error -> {
                            // A missing error or message shows as the text "null", because
                            // toString is called on the nullable result.
                            toast.ToastUtils.error(
                                requireContext(),
                                response.error?.message.toString()
                            ).show()
                        }
                    }
                }
            }
        }


    }
    override fun onTextChanged(textValue: String) {
    }

}
