/*
 * Opens the dialog's file read-only, stores the descriptor and a PdfRenderer on the dialog, then
 * attaches a PdfPageAdapter over that renderer to the holder's recycler.
 */
package app.dialog

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.talrerel.osmose.android.adapters.PdfPageAdapter
import java.io.IOException

class PdfRenderLoader(private val dialog: PdfViewerDialog) :
    (PdfRecyclerHolder) -> Unit {
    override fun invoke(holder: PdfRecyclerHolder) {
        dialog.apply {
            try {
                fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                // If the descriptor opened but PdfRenderer then throws, the descriptor stays set,
                // so onStop still closes it.
                fileDescriptor?.let { renderer = PdfRenderer(it) }
            } catch (e: IOException) {
                // A missing or unreadable file leaves the renderer unset.
            }
            // With no renderer the adapter is set to null and the list stays empty instead of
            // failing.
            holder.recycler.adapter = renderer?.let(::PdfPageAdapter)
        }
    }
}
