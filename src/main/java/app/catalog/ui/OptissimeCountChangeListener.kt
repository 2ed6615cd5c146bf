/*
 * Copies the checked Optissime radio button's door count and door size into the parametric state
 * as ITEM_COUNT and ITEM_WIDTH.
 */
package app.catalog.ui

import android.widget.RadioButton
import android.widget.RadioGroup
import app.catalog.ItemSetting
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountOptissimeFragment

class OptissimeCountChangeListener(
	val fragment: CatalogParametricItemCountOptissimeFragment,
) : (FooterHolder) -> Unit {
	override operator fun invoke(holder: FooterHolder) {
		val radioGroup = holder.optissimeRadioGroup
		// With no button checked, the id is View.NO_ID, findViewById returns null and both
		// settings are stored as null.
		val radioButton = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
		val doorSize = radioButton?.let {
			CatalogParametricItemCountOptissimeFragment.getDoorSize(fragment, it)
		}
		val doorCount = radioButton?.let {
			CatalogParametricItemCountOptissimeFragment.getDoorCount(fragment, it)
		}
		fragment.catalogController!!.parametricState.values[ItemSetting.ITEM_COUNT] = doorCount
		fragment.catalogController!!.parametricState.values[ItemSetting.ITEM_WIDTH] = doorSize
	}
}
