// Stand-in for the maker's UI library: the payment methods as a radio list, and a continue button
// that reports the pick to the listener.
package payments

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

class PaymentMethodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: PaymentMethodsListener? = null
    private var items: List<PaymentMethodItem> = emptyList()
    val methodGroup = RadioGroup(context)
    val continueButton = Button(context)

    init {
        orientation = VERTICAL
        addView(methodGroup)
        addView(continueButton)
        continueButton.visibility = View.GONE
        continueButton.setOnClickListener {
            val index = methodGroup.indexOfChild(methodGroup.findViewById(methodGroup.checkedRadioButtonId))
            listener?.onPaymentMethodSelected(items.getOrNull(index) ?: PaymentMethodItem())
        }
    }

    fun setListener(listener: PaymentMethodsListener) {
        this.listener = listener
    }

    fun showPaymentMethods(list: List<PaymentMethodItem>, style: PaymentMethodsStyle) {
        items = list
        methodGroup.removeAllViews()
        list.forEach { item -> methodGroup.addView(RadioButton(context).apply { id = View.generateViewId(); text = item.title }) }
        continueButton.text = style.buttonText
        style.buttonTextColor?.color?.let { runCatching { continueButton.setTextColor(Color.parseColor(it)) } }
        continueButton.visibility = View.VISIBLE
    }
}
