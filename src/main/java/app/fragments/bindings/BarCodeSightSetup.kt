/*
 * Prepares the barcode scanning screen: it clears the header's background and paints a
 * corner-shaped sight into the footer. The sight's size and thickness come from two dimension
 * resources. Only after that does it ask the fragment to set up its detector.
 */
package app.fragments.bindings

import android.graphics.Color
import com.talrerel.osmose.android.activities.fragments.BarCodeFragment
import com.talrerel.osmose.android.duvivier.R
import app.android.base.CornerShape

class BarCodeSightSetup:
		(LazyViewHolder) -> Unit {

	override fun invoke (holder: LazyViewHolder) {
		with (holder) {
			header.value.setBackgroundColor(Color.TRANSPARENT)
			val frameSize = resources.getDimensionPixelSize(R.dimen.barcode_detection_sight_size)
			val frameThickness = resources.getDimensionPixelSize(R.dimen.barcode_detection_sight_thickness)
			footer.value.setPainter(CornerShape(frameSize, frameThickness))
		}
		fragment.setupDetector()
	}


	constructor (fragment: BarCodeFragment) {
		this.fragment = fragment
	}


	private val fragment: BarCodeFragment
}
