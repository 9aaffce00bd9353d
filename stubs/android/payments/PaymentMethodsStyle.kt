// Stand-in for the maker's UI library: the payment list's continue button style.
package payments

import background.ColorEntry
import background.SectionBackground

class PaymentMethodsStyle {
    var buttonColor: SectionBackground? = null
    var buttonTextColor: ColorEntry? = null
    var buttonText: String = ""
}
