package dashboard

import androidx.fragment.app.Fragment

/**
 * The start's content: MainActivity (and CheckoutActivity) attach it to their container.
 */
class ContentFragment : Fragment()
