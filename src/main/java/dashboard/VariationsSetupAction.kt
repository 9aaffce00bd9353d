/*
 * Sets each product attribute's defaultSelectedValue, then binds the attributes to the variations
 * list and shows the add-to-cart button. Defaults come from the view model's defaultSelection
 * string when it is non-empty, otherwise from the product's default_attributes, and in that case
 * checkVariations can trigger matchVariations on the fragment. It reads and writes the fragment's
 * viewModel, binding and variationAdapter, so the fragment's view must exist when it runs.
 */
package dashboard

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.cdm.netapp.android.R
import base.BindingListAdapter
import app.binding.MainTabsBinding
import app.viewmodel.ProductDetailViewModel

/**
 * Applies the default attribute selections and shows the variations list.
 */
internal class VariationsSetupAction(
    val fragment: ProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel as ProductDetailViewModel
        val value = viewModel.selectedValues
        utils.AppLog.d(
            ProductDetailFragment::class.java.getName(),
            "Array of attributes is ----------------------" + value
        )
        // With no attributes the list is hidden; the cart button is shown in both cases.
        if (viewModel.attributes.isNotEmpty()) {
            for (attribute in viewModel.attributes) {
                // Cleared first so that a value from an earlier run does not remain when nothing
                // matches.
                attribute.defaultSelectedValue = ""
                if (viewModel.defaultSelection.isNullOrEmpty().not()) {
                    // "pa_age: Adults, pa_color: Blue"
                    val dSelection = viewModel.defaultSelection?.split(",")
                    if (dSelection != null) {
                        for (selection in dSelection) {
                            // E.g. " pa_color: Blue" splits into " pa_color" and " Blue"; the name
                            // is compared trimmed and ignoring case, and the value is trimmed. An
                            // entry without a colon has no index 1, which the try below catches.
                            val dSelect = selection.split(":")
                            if (dSelect.isNotEmpty()) {
                                if (attribute.name.toString()
                                        .equals(dSelect.first().trim(), ignoreCase = true)
                                ) {
                                    try {
                                        attribute.defaultSelectedValue = dSelect[1].trim()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (viewModel.product.default_attributes.isNullOrEmpty().not()) {
                        val defaultAttr =
                            viewModel.product.default_attributes?.filter { it.name == attribute.name }!!
                        if (defaultAttr.isNotEmpty()) {
                            // Keeps the attribute's own spelling of the option, matched ignoring
                            // case, e.g. a default "blue" selects "Blue".
                            val attributeNames = attribute.options.filter { s ->
                                s.equals(defaultAttr.first().option, ignoreCase = true)
                            }
                            if (attributeNames.isNotEmpty()) {
                                attribute.defaultSelectedValue = attributeNames.first()
                            }
                        }
                        // Runs for each attribute in this branch, after that attribute's default
                        // is set; when the first element is true, matchVariations gets 0, the
                        // third element and the current selections.
                        val variationCheck = viewModel.checkVariations(fragment.requireContext())
                        if (variationCheck.first)
                            fragment.matchVariations(0,
                                variationCheck.third, viewModel.selectedValues)
                    }
                }
            }
            (fragment.binding as MainTabsBinding).rvVariations.setVisibility(View.VISIBLE)
            // The adapter is rebuilt on every run over viewModel.attributes, with VariationBinder
            // binding each row.
            var dc = VariationBinder(fragment)
            fragment.variationAdapter =
                BindingListAdapter(
                    R.layout.layout_item_variation, viewModel.attributes, false,
                    dc
                )
            with(fragment.binding as MainTabsBinding) {
                rvVariations.layoutManager = LinearLayoutManager(fragment.requireContext())
                rvVariations.adapter = fragment.variationAdapter
                // With nested scrolling off, the list scrolls along with its parent.
                rvVariations.isNestedScrollingEnabled = false
            }

        } else {
            (fragment.binding as MainTabsBinding?)?.rvVariations!!.setVisibility(View.GONE)
        }
        (fragment.binding as MainTabsBinding?)?.btnAddCart!!.setVisibility(View.VISIBLE)
    }

}
