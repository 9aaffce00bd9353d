/*
 * Builds the extra checkout form from field definitions cached as JSON in shared preferences, and
 * each field's input is written back onto its CustomCheckoutField by a listener object. Continue
 * checks the required fields, saves the order note and passes control to ClickHandler. Results of
 * the AuthViewModel requests run through a chain of observers: a login saves the user and asks for
 * the profile with any locally saved billing and shipping; a profile saves it, drops that local
 * data and asks for auth cookies; the cookies decide the next screen. State is shared with other
 * checkout screens through the activity-scoped CheckoutViewModel and CartSummaryViewModel and
 * through NetworkUtils.isCartEmpty.
 */
package dashboard

import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import api.ServiceLocator
import app.binding.CheckoutFieldsBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.checkoutFields.CheckoutFieldData
import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField
import app.cdm.netapp.android.network.models.checkoutFields.MultipleOptionData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.login.LoginData
import app.repository.coroutines.AdditionalFieldRepository
import app.viewmodel.AuthViewModel
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.CheckoutViewModel
import base.BaseFragment
import colors.ColorUtils
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import utils.NetworkUtils
import api.Resource
import theme.ThemeColors
import titlebar.TitleBarListener
import toast.ToastUtils
import utils.AppUtils
import java.util.Calendar
import java.util.HashMap

/**
 * The fragment's own viewModel is the AuthViewModel that makes the login, profile and cookie
 * requests.
 */
class CheckoutFieldsFragment : BaseFragment<AuthViewModel, CheckoutFieldsBinding, AdditionalFieldRepository>() {
    /**
     * Activity-scoped, so its loading, refreshing, validation and saved flags are shared with the
     * other checkout screens.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    /**
     * The helper takes the fragment explicitly, so both profile observers can use it.
     */
    companion object {
        // Does nothing when loginData is null.
        private fun requestAuthCookies(fragment: CheckoutFieldsFragment) {
            fragment.loginData?.let { user ->
                val viewModel = fragment.viewModel

                // The !! throws if api_version_info or this URL is absent from defaultData.
                val apiUrl = fragment.defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!

                // Joined with one space, so token_type "Bearer" and access_token "abc" give
                // "Bearer abc".
                val token = user.token_type + " " + user.access_token

                // The answer arrives on authCookiesResult, which decides where the flow goes next.
                viewModel.fetchAuthCookies(apiUrl, token)
            }
        }
    }

    override fun getAppContext(): Application {
        return requireActivity().application
    }

    lateinit var defaultData: DefaultData
    /**
     * Null when nobody is logged in; replaced by the result of a successful login.
     */
    var loginData: LoginData? = null
    /**
     * Parsed once in onViewCreated; null when no field data is cached.
     */
    var checkoutFields: CheckoutFieldData? = null
    /**
     * The same activity-scoped CartSummaryViewModel the cart publishes to; here only cartEmpty and
     * cartTotal are read.
     */
    private val additionalFieldsViewModel: CartSummaryViewModel by activityViewModels()
    /**
     * Mirrors checkoutViewModel.loading; the flag is kept here only as a copy.
     */
    var isLoading = false
    var isRefreshing = false
    /**
     * Holds the latest cartTotal from the cart summary; authCookiesResult compares it with 0.
     */
    var discountRate: Float = 0.0f
    /**
     * Theme colors are read once, when the fragment is constructed.
     */
    private val backgroundThemeColor = ThemeColors.backgroundColor()
    /**
     * Used for the text typed into fields.
     */
    private val textThemeColor = ThemeColors.textPrimary()
    /**
     * Used for labels and hints.
     */
    private val labelThemeColor = ThemeColors.secondaryTextColor()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutFieldsBinding {
        // Inflated without attaching; the base class places the root.
        return CheckoutFieldsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): AdditionalFieldRepository {
        return AdditionalFieldRepository(ServiceLocator.create(serviceLocator))
    }

    override fun getViewModelClass(): Class<AuthViewModel> {
        return AuthViewModel::class.java
    }

    override fun onNetworkAvailable() {
        // Undoes onNetworkLost and shows the form and button again.
        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE
        binding.amsButton.visibility = View.VISIBLE
    }

    /**
     * The form and button are hidden while offline, so the flow cannot be continued without a
     * connection.
     */
    override fun onNetworkLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.amsButton.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // defaultData is lateinit and is assigned here, before any observer that reads it is
        // registered.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        // May be null, in which case requestAuthCookies does nothing until a login succeeds.
        loginData = ApiData.instance!!.getLoginData(requireContext())
        // Title bar
        binding.amsTitleBar.run {
            // The heading is set from the callback that receives the translated text.
            AppUtils.translate(getString(R.string.addTxt)) {
                setTitleBarHeading(it)
            }
            // Only the back button does anything; the other title bar events are ignored.
            setTitleBarListener(object : TitleBarListener {
                override fun onLeftButtonClick(backType: AMSTitleBar.LeftButton) {
                    this@CheckoutFieldsFragment.setTitleBarLeftButton(backType, this@CheckoutFieldsFragment)
                }

                override fun onRightButtonClick(actionType: AMSTitleBar.RightButton) {}
                override fun onSearchClick() {}
                override fun onTitleClick() {}
                override fun onTextChanged(text: String) {}
            })
        }
        // The theme's background color is read when the fragment is built and applied to the whole
        // screen.
        val backgroundColor = ColorUtils.toColorInt(backgroundThemeColor)
        binding.clParent.setBackgroundColor(backgroundColor)

        // Load Checkout Field Data
        val sharedPref =
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        // A missing key yields "", which leaves checkoutFields null.
        val checkoutFieldsJson = sharedPref.getString("checkout_fields_data", "").toString()
        // The JSON is parsed with Gson into CheckoutFieldData; malformed JSON throws here.
        checkoutFields = if (checkoutFieldsJson.isEmpty()) null else Gson().fromJson(
            checkoutFieldsJson,
            CheckoutFieldData::class.java
        )
        // With no additional fields, the dynamic container is hidden and a single order-comments
        // text area is shown in its place.
        if (checkoutFields?.checkout_additional_fields == null) {
            // The comments box stands in for the whole field list.
            binding.llContainer.visibility = View.GONE
            binding.layoutCustomFieldTextArea.run {
                llTextAreaParent.visibility = View.VISIBLE
                AppUtils.translate(getString(R.string.order_comments)) {
                    tvLabel.text = it
                }
                AppUtils.translate(getString(R.string.extra_order_comments)) {
                    etValue.hint = it
                }
            }

        } else {
            // With a non-null field list the dynamic container is shown, even if the list is
            // empty.
            checkoutFields?.checkout_additional_fields?.let { fields ->
                binding.llContainer.visibility = View.VISIBLE
                binding.layoutCustomFieldTextArea.llTextAreaParent.visibility = View.GONE

                // Fields are added in list order. A type not listed below matches no branch and
                // adds no view.
                fields.forEach { field ->
                    when (field.type) {
                        "text" -> {
                            // Both "text" and "password" use the same layout. Masking inside
                            // setupTextField follows customField.fieldType, not field.type.
                            setupTextField(field, CheckoutFieldInputSetter(field))
                        }
                        "password" -> {
                            // Only the listener object differs from the "text" case; the layout
                            // and masking come from setupTextField.
                            setupTextField(field, CheckoutFieldInputHandler(field))
                        }

                        "date" -> {
                            // The listener writes the picked date onto the field.
                            val listener = CheckoutFieldDataSetter(field)
                            val layout = inflateCustomField(R.layout.layout_custom_field_dateview)
                            val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
                            val etValue = layout.findViewById<TextInputEditText>(R.id.et_value)

                            tilLabel.setHintTextColor(
                                ColorStateList.valueOf(ColorUtils.toColorInt(labelThemeColor))
                            )
                            etValue.setTextColor(ColorUtils.toColorInt(textThemeColor))
                            // The label is the translated field name from the field's custom-field
                            // description.
                            AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                tilLabel.hint = it
                            }

                            etValue.apply {
                                // TYPE_NULL keeps the keyboard from opening, so the value can only
                                // come from the picker.
                                inputType = InputType.TYPE_NULL

                                setOnClickListener {
                                    // The picked date both fills the box and is stored on the
                                    // field by the listener.
                                    showDatePicker { date ->
                                        setText(date)
                                        listener(date)
                                    }
                                }

                                // The first tap on an unfocused field gives it focus instead of a
                                // click, so the picker is also opened on focus gain.
                                setOnFocusChangeListener { _, hasFocus ->
                                    if (hasFocus) showDatePicker { date ->
                                        setText(date)
                                        listener(date)
                                    }
                                }
                            }

                        }

                        "checkbox" -> {
                            // Checking and unchecking are stored on the field as they happen.
                            val listener = CheckboxListener(field)
                            val layout =
                                inflateCustomField(R.layout.layout_custom_field_checkbox)
                            val checkbox = layout.findViewById<CheckBox>(R.id.checkbox)

                            checkbox.setTextColor(ColorUtils.toColorInt(textThemeColor))
                            AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                checkbox.text = it
                            }

                            checkbox.setOnCheckedChangeListener { _, isChecked ->
                                listener(isChecked)
                            }

                        }

                        "radio" -> {
                            // The listener stores the selected option's text on the field.
                            val listener = RadioFieldInputSetter(field)
                            val layout =
                                inflateCustomField(R.layout.layout_custom_field_radio)
                            val textView = layout.findViewById<TextView>(R.id.tv_label)
                            val radioGroup =
                                layout.findViewById<RadioGroup>(R.id.radio_group)

                            textView.setTextColor(ColorUtils.toColorInt(labelThemeColor))
                            AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                textView.text = it
                            }

                            val options: List<String>? = field.options

                            // With null options the group stays empty and no change listener is
                            // set.
                            options?.let { optionsList ->
                                optionsList.forEach { option ->
                                    val radioButton = RadioButton(requireContext()).apply {
                                        // Each button needs a unique id so the checkedId passed to
                                        // the group listener can be looked up back to its button.
                                        id = View.generateViewId()
                                        // Margins and padding are in raw pixels, so 30 and 15 look
                                        // smaller on denser screens.
                                        layoutParams = RadioGroup.LayoutParams(
                                            RadioGroup.LayoutParams.MATCH_PARENT,
                                            RadioGroup.LayoutParams.WRAP_CONTENT
                                        ).apply { setMargins(0, 30, 0, 0) }
                                        setPadding(15, 0, 0, 0)
                                        text = option
                                        textSize = 14f
                                        setButtonDrawable(R.drawable.bg_radio_button)
                                    }
                                    radioGroup.addView(radioButton)
                                }
                                radioGroup.setOnCheckedChangeListener { group, checkedId ->
                                    val selectedOption = group.findViewById<RadioButton>(checkedId).text.toString()
                                    listener(selectedOption)
                                }
                            }
                        }


                        "select" -> {
                            // The listener stores whichever option is chosen from the list.
                            val listener = SelectFieldInputSetter(field)
                            val layout =
                                inflateCustomField(R.layout.layout_custom_field_dropdown)
                            val autoCompleteTextView =
                                layout.findViewById<AutoCompleteTextView>(R.id.tv_value)

                            autoCompleteTextView.setTextColor(ColorUtils.toColorInt(textThemeColor))
                            AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                autoCompleteTextView.setText(it)
                            }

                            // Null options give an empty dropdown.
                            val options: List<String> = field.options ?: arrayListOf()
                            val adapterData = ArrayAdapter(
                                requireContext(),
                                R.layout.layout_item_dropdown,
                                options
                            )

                            // Only picking from the list reports a value; typed text is never
                            // stored.
                            autoCompleteTextView.setOnItemClickListener { parent, _, position, _ ->
                                val selectedOption = parent.getItemAtPosition(position).toString()
                                listener(selectedOption)
                            }

                            autoCompleteTextView.setAdapter(adapterData)
                            // The adapter is filled from options before this runs.
                            adapterData.notifyDataSetChanged()

                            // On ACTION_UP the event is consumed and the full list is shown
                            // without typing. Other actions fall through to performClick.
                            autoCompleteTextView.setOnTouchListener { view, event ->
                                if (event.action == MotionEvent.ACTION_UP) {
                                    autoCompleteTextView.showDropDown()
                                    true
                                } else {
                                    // The result of performClick is returned as the handled flag
                                    // for other actions.
                                    view.performClick()
                                }
                            }


                        }

                        "textarea" -> {
                            // The listener stores the full text after every edit.
                            val listener = SetUserInputAction(field)
                            val layout =
                                inflateCustomField(R.layout.layout_custom_field_textarea)
                            val textView = layout.findViewById<TextView>(R.id.tv_label)
                            val editText = layout.findViewById<EditText>(R.id.et_value)

                            textView.setTextColor(ColorUtils.toColorInt(labelThemeColor))
                            editText.setTextColor(ColorUtils.toColorInt(textThemeColor))

                            AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                textView.text = it
                            }
                            AppUtils.translate(field.placeholder ?: "") {
                                editText.hint = it
                            }

                            editText.addTextChangedListener {
                                val text = it.toString()
                                listener(text)
                            }

                        }

                        "multiselect" -> {
                            // The listener receives the list of selected options.
                            val listener = MultiSelectListener(field)
                            val layout =
                                inflateCustomField(R.layout.layout_custom_field_multiselect)
                            val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
                            val etValue = layout.findViewById<EditText>(R.id.et_value)

                            AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                tilLabel.hint = it
                            }

                            tilLabel.setHintTextColor(
                                ColorStateList.valueOf(ColorUtils.toColorInt(labelThemeColor))
                            )
                            etValue.setTextColor(
                                ColorUtils.toColorInt(textThemeColor)
                            )

                            tilLabel.hint = field.getCustomField(requireContext()).fieldName

                            // Null options give an empty list, so the dialog opens with nothing to
                            // pick.
                            val options: ArrayList<String> = field.options as ArrayList<String>? ?: arrayListOf()
                            // Built once per field, so every dialog opened from this field gets
                            // the same list instance.
                            val optionData = ArrayList<MultipleOptionData>()
                            // Every option starts unselected.
                            options.forEach { option ->
                                optionData.add(MultipleOptionData(option, false))
                            }

                            // Each tap opens a new bottom sheet on the child fragment manager.
                            etValue.setOnClickListener {
                                val dialog = MultiSelectBottomSheetDialog(
                                    data = optionData,
                                    onItemsSelected = { selectedItems ->


                                        if (selectedItems.isEmpty()) {
                                            // An empty selection clears the text and still reports
                                            // an empty list, so a previous choice is reset.
                                            // Otherwise items are joined with a bare comma: ["A",
                                            // "B"] shows "A,B".
                                            etValue.text.clear()
                                            listener(arrayListOf<String>())
                                        } else {
                                            etValue.setText(selectedItems.joinToString(","))
                                            listener(selectedItems)
                                        }
                                    },
                                )

                                // The fixed tag is the same for every multiselect field.
                                dialog.show(childFragmentManager, "multiselect_dialog")

                            }

                        }

                        "heading" -> {
                            val layout =
                                inflateCustomField(R.layout.layout_custom_field_heading)
                            layout.findViewById<TextView>(R.id.tv_heading)
                                .also { textView ->
                                    AppUtils.translate(field.getCustomField(requireContext()).fieldName) {
                                        textView.text = it
                                    }
                                    textView.text =
                                        field.getCustomField(requireContext()).fieldName
                                    textView.setTextColor(ColorUtils.toColorInt(textThemeColor))
                                }
                        }

                    }
                }
            }
        }

        // The flag is copied into this fragment each time it changes.
        checkoutViewModel.loading.observe(viewLifecycleOwner) { loading ->
            isLoading = loading
        }

        checkoutViewModel.refreshing.observe(viewLifecycleOwner) { isRefresh ->
            isRefreshing = isRefresh
        }


        // The button label is the translated "continue" text.
        AppUtils.translate(getString(R.string.continue_)) {
            binding.amsButton.setButtonText(it)
        }

        // The button sets isValidateFields on the activity-scoped CheckoutViewModel for whoever
        // observes it, then checks the required fields, keeps the order note and goes on.
        binding.amsButton.setOnClickListener {
            // Set before the check, so observers see the validation request even when a field is
            // missing.
            checkoutViewModel.isValidateFields.value = true
            // The first enabled, required, non-heading field with blank input; for example, a
            // required phone field holding "  " stops Continue.
            val missing = checkoutFields?.checkout_additional_fields?.firstOrNull {
                it.isEnabled && it.required == true && it.type != "heading" && it.userInput.isNullOrBlank()
            }
            if (missing != null) {
                // Names only the first missing field; the others are reported on later taps.
                ToastUtils.error(requireContext(), getString(R.string.field_required, missing.getCustomField(requireContext()).fieldName)).show()
            } else {
                // The order note: the store's order_comments field, else the comments box shown without additional fields
                ApiData.instance!!.saveOrderNote(requireContext(), checkoutFields?.checkout_additional_fields?.firstOrNull { f -> f.field_name == "order_comments" }
                    ?.userInput ?: binding.layoutCustomFieldTextArea.etValue.text.toString())
                // Only a form with all required fields filled reaches ClickHandler, with kind 0.
                ClickHandler(this, 0).onClick(it)
            }
        }

        // Observer for detecting if the cart is empty
        additionalFieldsViewModel.cartEmpty.observe(viewLifecycleOwner) { isEmpty ->
            NetworkUtils.isCartEmpty = isEmpty
        }
        // A success saves the user and goes on to the profile request; an error only shows a
        // toast.
        viewModel.loginResult.observe(viewLifecycleOwner) {
            // The progress bar is hidden for every result before the result is handled.
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Resource.Success -> {
                    loginData = it.value
                    // The login is stored before the profile request, so the stored copy exists
                    // even if later steps fail.
                    ApiData.instance!!.saveLoginData(requireContext(), Gson().toJson(loginData))
                    // Set as soon as the login is stored; a successful profile sets it again.
                    checkoutViewModel._checkoutSaved.value = true
                    // Registered: a later Continue goes on instead of signing up again
                    checkoutViewModel.loading.value = false
                    // Marks the app as logged in for code that reads this preference.
                    this@CheckoutFieldsFragment.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    ).edit().apply {
                        putBoolean("isLoggedIn", true)
                        apply()
                    }

                    loginData?.let { loginData ->
                        binding.progressBar.visibility = View.VISIBLE
                        // The cast is to the type the fragment already declares for viewModel.
                        val viewModel = viewModel as AuthViewModel

                        // The !! throws if defaultData has no profile endpoint.
                        val apiUrl =
                            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!

                        // Built the same way as in requestAuthCookies.
                        val token = loginData.token_type + " " + loginData.access_token

                        // Holds only the "billing" and "shipping" keys that have stored data, so
                        // it is empty when neither is saved.
                        val formData = HashMap<String, Any>()

                        ApiData.instance!!.loadLocalBilling(requireContext())
                            ?.let { formData["billing"] = it }
                        ApiData.instance!!.loadLocalShipping(requireContext())
                            ?.let { formData["shipping"] = it }
                        // The result arrives on userProfileResult.
                        viewModel.fetchUserProfile(apiUrl, token, formData)
                    }
                }

                is Resource.Error -> {
                    // Shows the error body's message; the flow stops here.
                    ToastUtils.error(requireContext(), "${it.body?.message}")
                        .show()
                }

                else -> {}
            }
        }

        // The profile step's success saves the profile, drops the local addresses and asks for
        // cookies.
        viewModel.userProfileResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> {
                    // The profile is stored as JSON through ApiData.
                    ApiData.instance!!.saveUserProfile(
                        requireContext(),
                        Gson().toJson(result.value)
                    )
                    checkoutViewModel._checkoutSaved.value = true
                    // The local billing and shipping entries are removed only after the profile
                    // request that carried them has succeeded. A failed request leaves them for
                    // the next attempt.
                    this@CheckoutFieldsFragment.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).edit().remove("local_billing_data").apply()
                    this@CheckoutFieldsFragment.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).edit().remove("local_shipping_data").apply()
                    // The next step of the chain; it does nothing if loginData is null.
                    requestAuthCookies(this@CheckoutFieldsFragment)


                }

                is Resource.Error -> ToastUtils.error(
                    requireContext(),
                    "${result.body?.message}"
                ).show()

                else -> {}
            }
        }

        // The last step of the chain: it saves the cookies and chooses the next screen.
        viewModel.authCookiesResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                // Only Success is handled, so an error result leaves the screen where it is.
                if (it is Resource.Success) {
                    // The cookies are stored as JSON before navigating.
                    ApiData.instance!!.saveAuthCookies(requireContext(), Gson().toJson(it.value))

                    // discountRate holds the latest cartTotal value, set from
                    // additionalFieldsViewModel below. With an empty cart, a total of exactly 0.0
                    // goes straight to OrderStatusFragment with status "processing". Any other
                    // total goes to PaymentMethodsFragment. A non-empty cart always goes to
                    // ShippingFragment.
                    if (NetworkUtils.isCartEmpty) {
                        // For example, an empty-cart flag with a total of 0.0 opens the order
                        // status as processing, and a total of 12.5 opens payment methods.
                        if (discountRate == 0.0f) {
                            val status = "processing"
                            val orderStatusFragment =
                                OrderStatusFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("order_status", status)
                                    }
                                }
                            navigateTo(orderStatusFragment)
                        } else navigateTo(PaymentMethodsFragment())

                    } else {
                        navigateTo(ShippingFragment())
                    }
                }
            }
        }

        // Reached by a profile update made elsewhere on this viewModel; it only saves on Success.
        viewModel.profileUpdate.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            result?.let {
                if (it is Resource.Success) {
                    ApiData.instance!!
                        .saveUserProfile(requireContext(), Gson().toJson(it.value))
                }

                // Cookies are requested for any non-null result, so a failed profile update still
                // moves the flow on. Only a Success is saved.
                requestAuthCookies(this@CheckoutFieldsFragment)

            }
        }

        // Keeps the latest cart total for the cookie step.
        additionalFieldsViewModel.cartTotal.observe(viewLifecycleOwner) { value ->
            discountRate = value
        }
    }


    private fun showDatePicker(onDateSelected: (String) -> Unit) {
        // The picker opens on the current date. Calendar.MONTH is zero-based, which is what
        // DatePickerDialog expects.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // DatePickerCallback, built around onDateSelected, is the dialog's date-set listener.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            DatePickerCallback(onDateSelected),
            year,
            month,
            day
        )

        // No minimum or maximum is set, so any date can be picked.
        datePickerDialog.show()
    }

    /**
     * Used by every field type, so each new view goes to the end of llContainer.
     */
    private fun inflateCustomField(
        @LayoutRes layoutRes: Int
    ): View {
        // Inflating with attachToRoot false returns the field's own root view rather than the
        // container, while still applying the container's layout params. It is then added
        // explicitly, so fields appear in call order.
        val view = layoutInflater.inflate(
            layoutRes,
            binding.llContainer,
            false
        )
        binding.llContainer.addView(view)

        return view
    }

    private fun setupTextField(
        field: CustomCheckoutField,
        onChanged: (String) -> Unit,
    ) {
        // Used for both "text" and "password" fields.
        val layout = inflateCustomField(R.layout.layout_custom_field_textview)

        val tilLabel = layout.findViewById<TextInputLayout>(R.id.til_label)
        val etValue = layout.findViewById<TextInputEditText>(R.id.et_value)

        tilLabel.setHintTextColor(ColorStateList.valueOf(ColorUtils.toColorInt(labelThemeColor)))
        // Sets the default and focused hint colors to the same label color, so the hint does not
        // change color when focused.
        tilLabel.setDefaultHintTextColor(ColorStateList.valueOf(ColorUtils.toColorInt(labelThemeColor)))
        etValue.setTextColor(ColorUtils.toColorInt(textThemeColor))
        etValue.setHintTextColor(ColorUtils.toColorInt(labelThemeColor))

        // Looked up once here; the label and input type below both come from this object.
        val customField = field.getCustomField(requireContext())
        AppUtils.translate(customField.fieldName) {
            tilLabel.hint = it
        }

        // TYPE_CLASS_PHONE accepts phone characters such as "+" and "-" as well as digits.
        // Unmatched types fall back to multi-line text.
        when (customField.fieldType) {
            "number" -> etValue.inputType = InputType.TYPE_CLASS_PHONE
            "email" -> etValue.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "password" -> {
                etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                etValue.transformationMethod = PasswordTransformationMethod()
            }

            else -> etValue.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

        etValue.addTextChangedListener {
            // A null Editable is skipped, so onChanged only receives actual text.
            it?.let { text -> onChanged(text.toString()) }
        }

    }


}
