/*
 * Re-runs owner.Content with the stored id and flags, setting the lowest flag bit; the changed
 * argument is ignored.
 */
package dashboard

import androidx.compose.runtime.Composer

internal class RecomposeLambda(
    private val owner: MyOrdersFragment,
    private val id: Int,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        owner.Content(id, composer, flags or 1)
    }
}
