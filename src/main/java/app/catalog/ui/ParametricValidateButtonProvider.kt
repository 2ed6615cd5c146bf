/*
 * Returns the parametric screen's validate button, looked up through the section holder on each
 * call.
 */
package app.catalog.ui

import android.widget.Button
import com.talrerel.osmose.android.duvivier.R

class ParametricValidateButtonProvider
    constructor(
        private val holder: SectionHolder,
    ) : () -> Button {
        override fun invoke(): Button = holder.findViewById(R.id.fragment_parametric_validate)
    }
