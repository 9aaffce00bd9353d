package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.AppMonetizationDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity

/**
 * The monetization screen that MainActivity.showHomeFragment shows: it handles the app's
 * monetization items (DefaultData.app_monetization_data) one after the other, then goes on to home.
 * No ad or plan service is run: each item shows its title, and its step then follows.
 */
class MonetizationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_monetization, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = ApiData.instance!!.getDefaultData(requireContext())
        val items = data.app_monetization_data.orEmpty()
        if (items.isEmpty()) continueAfterMonetization(data) else processMonetizationItem(0, data, this, items)
    }

    /** After the last item: the home shell. */
    fun continueAfterMonetization(data: DefaultData) {
        HomeActivity.open(requireActivity())
    }

    companion object {
        /** Shows item index, then runs its step, which handles the next item or ends the chain. */
        fun processMonetizationItem(
            index: Int,
            data: DefaultData,
            owner: MonetizationFragment,
            items: List<AppMonetizationDataItem>
        ) {
            val view = owner.requireView()
            view.findViewById<TextView>(R.id.tv_monetization_title).text = items[index].title
            val step = ShowMonetizationAction(index, data, owner, items)
            view.post { step() }
        }
    }
}
