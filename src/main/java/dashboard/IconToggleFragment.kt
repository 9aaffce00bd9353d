package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.cdm.netapp.android.R

/**
 * One icon that flips between two images on each tap (ClickDispatcher kind 1).
 */
class IconToggleFragment : Fragment() {

    /** The screen's view: the toggled icon. */
    class Binding(val iconFour: ImageView)

    lateinit var binding: Binding
    var isToggled = false
    val defaultIconRes = R.drawable.ic_heart_product_details_unselected
    val toggledIconRes = R.drawable.ic_heart_product_details_selected

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(ImageView(requireContext()).apply { setImageResource(defaultIconRes) })
        binding.iconFour.setOnClickListener(ClickDispatcher(this, 1))
        return binding.iconFour
    }
}
