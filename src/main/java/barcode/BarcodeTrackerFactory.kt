/*
 * Connects barcode detection to link opening. The factory holds the presenter's controller, and
 * every tracker reads it back through the factory. Each tracker passes a decoded code on only
 * while the controller's flag is set, and clears the flag as it does so. The first code after each
 * resume therefore opens once, on the UI thread, through a fresh opening manager.
 */
package barcode

import app.launch.LaunchSource
import app.settings.ResumeFlagController
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import com.talrerel.osmose.android.util.AppOpeningManager

/**
 * Makes one tracker for each barcode the detector finds; the barcodes presenter is held while the
 * barcode screen is shown (null once it is torn down).
 */
class BarcodeTrackerFactory : MultiProcessor.Factory<Barcode> {
    /**
     * While this is null, every tracker ignores what it detects.
     */
    var controller: ResumeFlagController? = null

    /**
     * Each tracker keeps the factory rather than the controller, so it always reads the current
     * controller.
     */
    override fun create(barcode: Barcode): Tracker<Barcode> = BarcodeTracker(this)
}

/**
 * Hands the first code decoded since the barcode screen resumed (the presenter's flag, set again
 * on each resume) to the app's link opening, as the link it holds: a datasheet or furniture link
 * opens its item, and any other code ends in the opening's wrong-link error.
 */
class BarcodeTracker(private val factory: BarcodeTrackerFactory) : Tracker<Barcode>() {
    override fun onNewItem(id: Int, barcode: Barcode) = open(barcode)

    /** A code still in front of the camera when the screen resumes is decoded again. */
    override fun onUpdate(detections: Detector.Detections<Barcode>, barcode: Barcode) = open(barcode)

    private fun open(barcode: Barcode) {
        val controller = factory.controller ?: return
        // The flag is tested and cleared under its own lock, so only one of several concurrent
        // trackers gets through.
        synchronized(controller.flag) {
            if (!controller.flag.value) return
            controller.flag.value = false
        }
        // The flag is already cleared at this point, so a missing activity or raw value drops this
        // code until the next resume.
        val activity = controller.activity ?: return
        val code = barcode.rawValue ?: return
        // The opening runs on the UI thread, because detection callbacks arrive on the detector's
        // thread.
        activity.runOnUiThread {
            val openingManager = AppOpeningManager()
            // Order matters here: attach, hand over the link, mark the manager ready, and then
            // open.
            openingManager.attach(activity, LaunchSource.DEEP_LINK)
            openingManager.handleDeepLinkResult(code, null)
            openingManager.launchReady = true
            openingManager.openWhenReady()
        }
    }
}
