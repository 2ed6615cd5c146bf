/*
 * Returns the parametric footer's radio group, looked up through the holder on every invoke.
 */
package app.catalog.ui

import android.widget.RadioGroup
import com.talrerel.osmose.android.duvivier.R

class ParametricRadioGroupProvider(private val holder: FooterHolder) : () -> RadioGroup {
    override fun invoke(): RadioGroup = holder.findViewById(R.id.fragment_parametric_optissime_radiogroup)
}
