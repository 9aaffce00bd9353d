/*
 * Picks the name of a MultipleOptionData, which may be null.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.MultipleOptionData

internal object OptionNameSelector : Function1<MultipleOptionData, String?> {
    override fun invoke(option: MultipleOptionData): String? = option.name
}
