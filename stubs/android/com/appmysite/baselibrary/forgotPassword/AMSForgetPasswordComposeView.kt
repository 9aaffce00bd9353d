// Stand-in for the maker's UI library: the forgot-password form (an email field and a submit button).
package com.appmysite.baselibrary.forgotPassword

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class AMSForgetPasswordComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val emailInput = EditText(context).apply { inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
    val submitButton = Button(context)

    init {
        orientation = VERTICAL
        addView(emailInput)
        addView(submitButton)
    }

    /** Sets the field's hint and the button's text, and what a submit does with the entered email. */
    fun setForm(hint: String, button: String, onSubmit: (String) -> Unit) {
        emailInput.hint = hint
        submitButton.text = button
        submitButton.setOnClickListener { onSubmit(emailInput.text.toString().trim()) }
    }
}
