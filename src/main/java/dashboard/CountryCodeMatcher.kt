/*
 * Predicate matching a country whose code equals the string the shared reference holds at call
 * time.
 */
package dashboard

import app.cdm.netapp.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

class CountryCodeMatcher(
    private val expected: Ref.ObjectRef<String>
) : (CountryDataItem) -> Boolean {
    override fun invoke(it: CountryDataItem) = it.code == expected.element
}
