/*
 * Stores each received string as the shipping selection's label, replacing the previous one.
 */
package dashboard

import shipping.ShippingSelection

class TranslationFieldSetter(
    private val target: ShippingSelection
) : (String) -> Unit {
    override fun invoke(it: String) {
        target.label = it
    }
}
