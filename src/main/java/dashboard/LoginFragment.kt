/*
 * Signs the user in with two view models. authViewModel, built here on AdditionalFieldRepository,
 * handles the login and the social registration. The screen's own UserProfileViewModel delivers
 * the profile. login() validates the fields and calls loginUser. The loginResult observer stores
 * the token and marks the user as logged in, then hands off to ApiResultObserver. The
 * userProfileResult observer saves the profile and the wishlist, signals the activity-scoped
 * wishlist model and pops the screen. For Facebook, a handler is placed on the host BaseActivity
 * and removed again in onDestroyView.
 */
package dashboard

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import api.Resource
import api.ServiceLocator
import app.binding.SignInBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.facebook.FacebookLogin
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.repository.coroutines.AdditionalFieldRepository
import app.repository.coroutines.LoginRepository
import app.viewmodel.AuthViewModel
import app.viewmodel.WishlistViewModel
import base.BaseFragment
import base.FacebookLoginCallback
import base.ViewModelFactory
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import titlebar.TitleBarListener
import toast.ToastUtils
import utils.AppUtils
import viewmodel.UserProfileViewModel

/**
 * The login screen: an email (or username) and password are traded for a token (AuthViewModel.loginResult),
 * which ApiResultObserver saves before it loads the profile; once the profile is saved the screen closes.
 * A Facebook sign-in (the Facebook button: the SDK's login, set up from the manifest's app id) registers through
 * the register call and ends in the same flow.
 */
class LoginFragment : BaseFragment<UserProfileViewModel, SignInBinding, LoginRepository>(), TitleBarListener {

    /**
     * Set in onViewCreated; login() and the social login handler read the endpoints from it.
     */
    lateinit var defaultData: DefaultData
    /** The token of the latest login, read by ApiResultObserver. */
    var loginData = LoginData()
    /**
     * Created in onViewCreated with its own factory and scoped to this fragment, so a recreated
     * view gets the same instance back.
     */
    lateinit var authViewModel: AuthViewModel
    /**
     * Scoped to the activity; setting refreshProfile to true tells the screens that share it that
     * a new profile is stored.
     */
    private val wishlistViewModel: WishlistViewModel by activityViewModels()
    /**
     * Created on the first Facebook tap and reused on later taps.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = LoginRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = UserProfileViewModel::class.java

    /**
     * The root must be a ConstraintLayout; et_confirm is bound even though login() never reads it.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SignInBinding {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        return SignInBinding(
            view as ConstraintLayout,
            view.findViewById<AMSTitleBar>(R.id.ams_title_bar),
            view.findViewById<AppCompatButton>(R.id.btn_login),
            view.findViewById<TextInputEditText>(R.id.et_email),
            view.findViewById<TextInputEditText>(R.id.et_password),
            view.findViewById<TextInputEditText>(R.id.et_confirm),
            view.findViewById<ProgressBar>(R.id.progress_bar),
            view.findViewById<TextInputLayout>(R.id.til_email),
            view.findViewById<TextInputLayout>(R.id.til_password)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        val repository = AdditionalFieldRepository(ServiceLocator.create(serviceLocator))
        authViewModel = ViewModelProvider(this, ViewModelFactory(repository, getAppContext()))[AuthViewModel::class.java]
        binding.titleBar.setTitleBarHeading(getString(R.string.login))
        binding.titleBar.setTitleBarListener(this)
        // A back button only inside HomeActivity; in any other host there is no left button.
        binding.titleBar.setLeftButton(if (requireActivity() is HomeActivity) AMSTitleBar.LeftButton.BACK else AMSTitleBar.LeftButton.NONE)
        binding.submitButton.setOnClickListener { login() }
        view.findViewById<View>(R.id.tv_forgot_password).setOnClickListener { navigateTo(ForgotPasswordFragment()) }
        view.findViewById<View>(R.id.btn_facebook).apply {
            // FacebookLoginCallback hands the result to a BaseActivity (the home shell)
            visibility = if (requireActivity() is BaseActivity) View.VISIBLE else View.GONE
            setOnClickListener { facebookLogin() }
        }

        authViewModel.loginResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    // Stored before ApiResultObserver runs, because that observer reads this
                    // field.
                    loginData = result.value
                    // Sets the logged-in flag in the "CMS_SHARED_PREFERENCES" file before the
                    // profile is requested.
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit().putBoolean("isLoggedIn", true).apply()
                    // A new ApiResultObserver is created for each success and called directly; it
                    // is not registered on any LiveData.
                    ApiResultObserver(this).onChanged(result)
                }
                is Resource.Error -> showError(result)
                null -> {}
            }
        }
        viewModel.userProfileResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The profile is stored as JSON made by Gson, and the wishlist is taken from
                    // its ams_wishlist field.
                    ApiData.instance!!.saveUserProfile(requireContext(), Gson().toJson(result.value))
                    ApiData.instance!!.saveWishlist(requireContext(), result.value.ams_wishlist)
                    ToastUtils.success(requireContext(), getString(R.string.login_success)).show()
                    wishlistViewModel.refreshProfile.value = true
                    popFragment()
                }
                is Resource.Error -> showError(result)
                null -> {}
            }
        }
        registerSocialLogin()
    }

    private fun login() {
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val password = binding.passwordInput.text?.toString().orEmpty()
        binding.emailLayout.error = if (email.isEmpty()) getString(R.string.enter_email) else null
        binding.passwordLayout.error = if (password.isEmpty()) getString(R.string.enter_password) else null
        val url = defaultData.api_version_info?.api_ams_wc_login?.apiUrl
        if (email.isEmpty() || password.isEmpty() || url.isNullOrEmpty()) return
        binding.progressBar.visibility = View.VISIBLE
        authViewModel.loginUser(url, email, password)
    }

    /**
     * Hides the progress bar and shows the server's message, or a generic one.
     */
    private fun showError(result: Resource.Error<*>) {
        binding.progressBar.visibility = View.GONE
        AppUtils.showToast(result.errorBody?.message ?: getString(R.string.some_error_occured), TranslationToastShower2(this))
    }

    /**
     * Facebook's login: the SDK (set up once from the manifest's com.facebook.sdk settings) opens its login screen;
     * its result reaches FacebookLoginCallback, then BaseActivity.loginHandler.
     */
    private fun facebookLogin() {
        // Only a BaseActivity host can receive the result; in other hosts the button is already
        // hidden.
        val activity = requireActivity() as? BaseActivity ?: return
        // The SDK is initialised only on the first use.
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(activity.applicationContext)
        LoginManager.getInstance().registerCallback(callbackManager, FacebookLoginCallback(activity))
        // Requests the public_profile and email permissions; the result comes back through
        // callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, listOf("public_profile", "email"))
    }

    /** Facebook's result reaches BaseActivity.loginHandler, which registers the social account. */
    private fun registerSocialLogin() {
        // No handler is set when the host is not a BaseActivity.
        val activity = requireActivity() as? BaseActivity ?: return
        activity.loginHandler = object : BaseActivity.LoginHandler {
            override fun onLogin(data: FacebookLogin) {
                val url = defaultData.api_version_info?.api_ams_wc_register?.apiUrl ?: return
                binding.progressBar.visibility = View.VISIBLE
                // Registers the Facebook account with an empty password, last name and phone,
                // using the Facebook username as first name and passing the token and id as
                // social_access_token and social_id.
                authViewModel.additionalFieldRegisterUser(url, hashMapOf("email" to data.email, "password" to "",
                    "first_name" to data.username, "last_name" to "", "register_type" to "facebook",
                    "social_access_token" to data.token, "social_id" to data.id, "phone" to ""))
            }
        }
    }

    /**
     * Removes the handler so the activity no longer calls into this screen once its views are
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? BaseActivity)?.loginHandler = null
    }

    /**
     * Back is handled by the base class; the right button and text changes are ignored.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = setTitleBarLeftButton(button, this)
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onTextChanged(textValue: String) {}
}
