/*
 * Inflates one input cell for a parametric dimension and adds it to the holder's grid. It looks up
 * the edit text, the input layout and the edit and validate icons. It then builds a
 * ParametricRangeValidator from the dimension, the base item's parametric configuration and the
 * Optissime flag, and uses the validator's hint as the input hint. The cell is added with
 * equal-width column params, and the validator is recorded in the holder's cells under the
 * dimension.
 */
package app.catalog.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.gridlayout.widget.GridLayout
import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.DecimalEditText
import app.catalog.Dimension2
import app.views.InputStyler

class ParametricDimensionsInflater2(
    val fragment: CatalogParametricDimensionsFragment,
    val inflater: LayoutInflater,
    val item: Dimension2
) : (GridHolder) -> Unit {

    override fun invoke(holder: GridHolder) {
        // attachToRoot is false, so the view is not added yet and its inflated layout params can
        // serve as the base for the grid params.
        val view = inflater.inflate(
            R.layout.item_parametric_dimensions_input, holder.gridLayout, false
        )
        val editText =
            view.findViewById<DecimalEditText>(R.id.item_parametric_dimensions_edittext)
        val inputLayout =
            view.findViewById<TextInputLayout>(R.id.item_parametric_dimensions_inputlayout)
        val editIcon = view.findViewById<View>(R.id.item_parametric_dimensions_icon_edit)
        val validateIcon =
            view.findViewById<View>(R.id.item_parametric_dimensions_icon_validate)
        // The !! throws when the base item has no parametric configuration.
        val parametricConfiguration = fragment.baseCatalogItem.parametricConfiguration!!
        val isOptissime = CatalogParametricDimensionsFragment.isOptissime(fragment)
        val rangeValidator = ParametricRangeValidator(
            view, inputLayout, editText, item, parametricConfiguration, isOptissime
        )
        inputLayout.hint = rangeValidator.hint
        InputStyler.apply(editText, editIcon, validateIcon)
        // Width 0 with column weight 1.0 makes cells share the row width equally; the height
        // wraps the content.
        val layoutParams = GridLayout.LayoutParams(view.layoutParams)
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT
        layoutParams.width = 0
        // Int.MIN_VALUE is GridLayout's UNDEFINED, so the grid places the cell in the next free
        // column.
        layoutParams.columnSpec = GridLayout.spec(
            Int.MIN_VALUE, 1, 1.0f
        )
        // The row is left undefined in the same way and has no weight.
        layoutParams.rowSpec = GridLayout.spec(Int.MIN_VALUE)
        layoutParams.setGravity(Gravity.NO_GRAVITY)
        holder.gridLayout.addView(view, layoutParams)
        // The validator is kept under its dimension, so the cell's input can be looked up later by
        // that key.
        holder.cells.put(item, rangeValidator)
    }

}
