/*
 * Adds one button labelled with a fixed item count to the holder's grid. Its clicks go to the
 * fragment's selectChoice with that count, and the holder caches the button by count.
 */
package app.catalog.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import androidx.gridlayout.widget.GridLayout
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountFragment
import com.talrerel.osmose.android.duvivier.R

class ParametricItemCountButtonAdder
    constructor(
        private val inflater: LayoutInflater,
        private val count: Int,
        private val fragment: CatalogParametricItemCountFragment,
    ) : (ViewStateHolder) -> Unit {
        override fun invoke(holder: ViewStateHolder) {
            val grid = holder.lazyRecycler
            // Inflating against the grid without attaching gives the view layout params of the
            // grid's type. The view is added explicitly further down.
            val button =
                inflater
                    .inflate(
                        R.layout.item_parametric_itemcount_button,
                        grid.value,
                        false,
                    )
            val textView = button.findViewById<Button>(R.id.item_parametric_itemcount_button)
            // For a count of 4 the label reads "4" and a click calls fragment.selectChoice(4).
            textView.text = count.toString()
            textView.setOnClickListener { fragment.selectChoice(count) }

            // add button
            val layoutParams = GridLayout.LayoutParams(button.layoutParams)
            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT
            layoutParams.width = GridLayout.LayoutParams.WRAP_CONTENT
            // UNDEFINED specs let GridLayout place the button in the next free cell, so buttons
            // appear in the order these adders run.
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED)
            layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED)
            layoutParams.setGravity(Gravity.NO_GRAVITY)
            // The cache key is the count and the value is the inner Button, not the inflated root
            // view.
            grid.value.addView(button, layoutParams)
            // cache button by count
            holder.cachedStates.put(count, textView)
        }
    }
