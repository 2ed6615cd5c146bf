/*
 * Dialog that shows the PDF file from its arguments as a list of pages. configureBuilder inflates
 * the layout and attaches it to pdfHost. onStart opens the file and fills the list through
 * PdfRenderLoader. onStop clears the list, then closes the renderer and the descriptor, so each
 * start and stop pair opens and releases them once.
 */
package app.dialog

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.android.base.ScreenHolder
import com.talrerel.osmose.android.duvivier.R

class PdfViewerDialog : OsmoseDialogFragment() {

    /**
     * Resolved on first access; PdfFileArgumentLoader throws if the argument is missing.
     */
    val file by lazy(PdfFileArgumentLoader(this))
    private val pdfHost = ScreenHolder<PdfRecyclerHolder>()
    var renderer: PdfRenderer? = null
    var fileDescriptor: ParcelFileDescriptor? = null

    override fun configureBuilder(builder: AlertDialog.Builder) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pdf_viewer, null, false)
        pdfHost.attach(view, null, ViewHolderFactory)
        builder.setView(view)
    }

    override fun onStart() {
        super.onStart()
        // Open file with PdfRenderer.
        pdfHost.withScreen(PdfRenderLoader(this))
    }

    override fun onStop() {
        super.onStop()
        // Clear the adapter.
        pdfHost.withScreen(PdfAdapterReset)
        // Close the renderer.
        renderer?.close()
        // The renderer closes before its descriptor, and both are nulled so a second onStop closes
        // nothing twice.
        renderer = null
        fileDescriptor?.close()
        fileDescriptor = null
    }

    companion object {
        const val PdfFileKey = "PdfFileKey"
    }
}
