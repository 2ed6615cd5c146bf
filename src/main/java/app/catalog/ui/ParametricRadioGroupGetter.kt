/*
 * Returns the parametric RadioGroup from the grid holder, found by its view id.
 */
package app.catalog.ui

import android.widget.RadioGroup
import com.talrerel.osmose.android.duvivier.R

class ParametricRadioGroupGetter(val holder: GridHolder) : () -> Any {

    override fun invoke(): Any {
        return holder.findViewById<RadioGroup>(R.id.fragment_parametric_radiogroup)
    }

}
