package dashboard

class HomeVisibilityHandler(
    private val callback: (Boolean) -> Unit,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    /**
     * Every value is forwarded. Only true also records HomeFragment as current.
     */
    override fun invoke(p1: Boolean) {
        callback(p1)
        if (p1) {
            fragment.getProductViewModel().setCurrentFragment("HomeFragment")
        }
    }
}
