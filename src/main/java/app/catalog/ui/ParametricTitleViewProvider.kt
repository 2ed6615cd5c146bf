/*
 * Returns the parametric screen's title view, looked up through the section holder on each call.
 */
package app.catalog.ui

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class ParametricTitleViewProvider
    constructor(
        private val holder: SectionHolder,
    ) : () -> TextView {
        override fun invoke(): TextView = holder.findViewById(R.id.fragment_parametric_title)
    }
