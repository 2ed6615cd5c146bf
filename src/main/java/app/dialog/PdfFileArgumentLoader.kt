/*
 * Supplies the PDF File stored in the dialog's arguments, for use as a lazy property; a null
 * result stops with IllegalStateException.
 */
package app.dialog

import app.settings.BundleArguments
import java.io.File

class PdfFileArgumentLoader(private val dialog: PdfViewerDialog) :
    () -> File {
    override fun invoke(): File =
        dialog.requireArguments().run {
            // API 33 and later read through BundleArguments.getPdfFile; older versions use the
            // deprecated getSerializable under PdfFileKey.
            if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.TIRAMISU
            ) {
                BundleArguments.getPdfFile(this) as File?
            } else {
                @Suppress("DEPRECATION")
                getSerializable(PdfViewerDialog.PdfFileKey) as File?
            }
        } ?: error("Could not retrieve ${PdfViewerDialog.PdfFileKey} serializable value.")
}
