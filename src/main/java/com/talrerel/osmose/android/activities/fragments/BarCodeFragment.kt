/*
 * Shows a camera preview that scans barcodes and passes them to a barcodes controller taken from
 * the activity. onAttach fetches that controller and sets it up once. setupDetector builds a
 * Mobile Vision BarcodeDetector whose MultiProcessor takes its trackers from a factory holding the
 * controller, then a back-facing autofocus CameraSource over that detector. Resume and pause start
 * and stop the camera source held by the view content. onDestroy unlinks the controller from the
 * factory before releasing that source.
 */
package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import barcode.BarcodeTrackerFactory
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.talrerel.osmose.android.duvivier.R
import app.settings.ResumeFlagController as BarcodesController
import app.presentation.state.CatalogArgs as ControllerType
import app.merged.TextHelpers
import app.fragments.bindings.LazyViewHolder as BarCodeViewContent
import app.fragments.bindings.BarCodeSightSetup
import app.fragments.bindings.CameraStartAction
import app.fragments.bindings.NavigationMode as OpeningMode

class BarCodeFragment : BaseFragment<BarCodeViewContent>() {

    var cameraSource: CameraSource? = null
    private var barcodesController: BarcodesController? = null
    /**
     * Tracker factory kept for the fragment's whole life, so setupDetector can give it the
     * controller and onDestroy can clear it.
     */
    private val processorHolder = BarcodeTrackerFactory()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        barcodesController = controller!!.getController(ControllerType.BARCODES) as BarcodesController
        // The initialized flag lives on the controller, so setup in NORMAL mode runs only the
        // first time and later attaches skip it.
        if (!barcodesController!!.initialized) {
            barcodesController!!.setup(OpeningMode.NORMAL)
            barcodesController!!.initialized = true
        }
    }

    override fun createViewContent(root: View): BarCodeViewContent = BarCodeViewContent(root)

    override fun onDetach() {
        super.onDetach()
        barcodesController = null
    }

    override fun onResume() {
        super.onResume()
        updateView(CameraStartAction(this))
    }

    override fun onPause() {
        super.onPause()
        updateView { content -> content.header.value.mCameraSource?.stop() }
    }

    override fun onDestroy() {
        super.onDestroy()
        processorHolder.controller = null
        updateView { content -> content.header.value.mCameraSource?.release() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflateView(inflater, container, savedInstanceState, R.layout.fragment_barcode)
        updateView(BarCodeSightSetup(this))
        return root
    }

    /**
     * Sets up the barcode detector and the camera source feeding it.
     */
    fun setupDetector() {
        val applicationContext = requireContext().applicationContext
        // barcodesController is only set between onAttach and onDetach; if this runs outside that
        // span, the factory gets null.
        processorHolder.controller = barcodesController

        val mmSensedBarcodesBuilder = BarcodeDetector.Builder(applicationContext)
        val mmSensedBarcodesDetector = mmSensedBarcodesBuilder.build()
        val processor = MultiProcessor.Builder(processorHolder).build()
        mmSensedBarcodesDetector.setProcessor(processor)

        // Even when the detector is not operational it is still wired to the camera; the user only
        // sees a short generic error.
        if (!mmSensedBarcodesDetector.isOperational) {
            Toast.makeText(activity, TextHelpers.stringOfFragment(this, R.string.error_generic), Toast.LENGTH_SHORT).show()
        }

        val builder = CameraSource.Builder(applicationContext, mmSensedBarcodesDetector)
        builder.setFacing(CameraSource.CAMERA_FACING_BACK)
        builder.setAutoFocusEnabled(true)
        cameraSource = builder.build()
    }

    companion object
}
