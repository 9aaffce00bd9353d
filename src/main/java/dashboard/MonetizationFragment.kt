package dashboard

import androidx.fragment.app.Fragment

/**
 * The monetization screen that MainActivity.showHomeFragment shows.
 */
class MonetizationFragment : Fragment()
