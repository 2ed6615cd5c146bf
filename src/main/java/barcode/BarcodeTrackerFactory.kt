package barcode

import app.settings.ResumeFlagController
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

/**
 * Makes one tracker for each barcode the detector finds; the barcodes presenter is held while the
 * barcode screen is shown (null once it is torn down).
 */
class BarcodeTrackerFactory : MultiProcessor.Factory<Barcode> {
    var controller: ResumeFlagController? = null

    override fun create(barcode: Barcode): Tracker<Barcode> = Tracker()
}
