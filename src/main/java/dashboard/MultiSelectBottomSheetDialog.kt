/*
 * Shows a bottom sheet with one checkbox per option in data, each pre-checked from its isSelected
 * flag. Tapping Done writes the boxes back into data, passes the checked names to onItemsSelected
 * and closes the sheet.
 */
package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.checkoutFields.MultipleOptionData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A sheet of the options as checkboxes; Done hands the checked names on and keeps them checked in data. */
class MultiSelectBottomSheetDialog(
    private val data: ArrayList<MultipleOptionData>,
    private val onItemsSelected: (List<String>) -> Unit,
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        val boxes = data.map { option ->
            CheckBox(requireContext()).apply { text = option.name; isChecked = option.isSelected }.also { root.addView(it) }
        }
        root.addView(Button(requireContext()).apply {
            text = getString(R.string.done)
            setOnClickListener {
                // Each box was built from data in the same order, so box i belongs to data[i].
                // Writing the flags back before filtering means both the callback and a later
                // opening of the sheet see the new picks.
                boxes.forEachIndexed { i, box -> data[i].isSelected = box.isChecked }
                // Options with a null name stay selected in data but are left out of the list
                // passed on.
                onItemsSelected(data.filter { it.isSelected }.mapNotNull { it.name })
                dismiss()
            }
        })
        return root
    }
}
