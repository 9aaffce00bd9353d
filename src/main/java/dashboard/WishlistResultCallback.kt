/*
 * Passes the result on to callback, then, only on success, sets "HomeFragment" as the product view
 * model's current fragment.
 */
package dashboard

class WishlistResultCallback(
    private val callback: (Boolean) -> Unit,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(succeeded: Boolean) {
        callback(succeeded)
        if (succeeded) {
            fragment.getProductViewModel().setCurrentFragment("HomeFragment")
        }
    }
}
