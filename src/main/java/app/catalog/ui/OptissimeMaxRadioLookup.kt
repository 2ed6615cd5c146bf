/*
 * Returns the max radio button from the footer's view cache. A null stays null, and another view
 * type throws ClassCastException.
 */
package app.catalog.ui

import androidx.appcompat.widget.AppCompatRadioButton
import com.talrerel.osmose.android.duvivier.R

class OptissimeMaxRadioLookup(
	val holder: FooterHolder,
) : () -> AppCompatRadioButton? {
	override fun invoke(): AppCompatRadioButton? =
		holder.findCachedViewById(R.id.fragment_parametric_optissime_radio_max) as AppCompatRadioButton?
}
