/*
 * Starts the barcode camera preview. It first checks that Google Play services is available and
 * shows the library's error dialog if not. It then hands the fragment's camera source, when there
 * is one, to the header preview and requests a start. If that throws IOException, the source is
 * released and cleared on the fragment.
 */
package app.fragments.bindings

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.talrerel.osmose.android.activities.fragments.BarCodeFragment
import java.io.IOException

class CameraStartAction(private val fragment: BarCodeFragment):
		(LazyViewHolder) -> Unit {

	override fun invoke (holder: LazyViewHolder) {
		val googleApiAvailability = GoogleApiAvailability.getInstance()
		val googleApiAvailabilityCode = googleApiAvailability.isGooglePlayServicesAvailable(holder.context.applicationContext)
		if (googleApiAvailabilityCode != ConnectionResult.SUCCESS) {
			// The check does not stop execution, and getErrorDialog may return null, hence the
			// safe call on show.
			val dialog = googleApiAvailability.getErrorDialog(fragment.requireActivity(), googleApiAvailabilityCode, 9001, null)
			dialog?.show()
		}

		fragment.cameraSource?.let {
			try {
				// Hands the fragment's camera source to the preview and starts it
				val preview = holder.header.value
				val source = fragment.cameraSource
				if (source == null) {
					preview.mCameraSource?.stop()
					preview.mPreviewTarget = null
				}
				preview.mCameraSource = source
				if (source != null) {
					preview.mStartRequested = true
					preview.startIfReady()
				}
			} catch (e: IOException) {
				it.release()
				fragment.cameraSource = null
			}
		}
	}
}
