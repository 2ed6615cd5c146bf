/*
 * Shows a PDF preview dialog for a generated cart file. The file is first recorded on the cart's
 * process state. The dialog's title, three button labels, cart id and file are then packed into
 * its arguments. The dialog is wired through SenderControllerImpl.bindPdfPreview and shown under a
 * tag derived from the controller.
 */
package app.cart.quote

import android.os.Bundle
import app.dialog.PdfViewerDialog
import com.bumptech.glide.getButtonLabel
import com.talrerel.osmose.android.duvivier.R
import java.io.File
import app.fragments.getFlavorString
import app.launch.TitleButtonKind
import app.core.ServiceLocator

internal class PdfPreviewHandler(private val controller: CartFragment2, private val cartId: CartId) : (File) -> Unit {
    override fun invoke(file: File) {
        val processManager = controller.getProcessState(cartId)
        processManager.pdfFile = file
        val activity = controller.activity!!
        // The process's own sender version wins, and the cached catalog mode is used only when
        // that is null; the chosen mode decides the positive button label.
        val cartMode = processManager.senderVersion
            ?: ServiceLocator.getCachedCatalog()
        val positiveTitle = activity.getButtonLabel(cartMode, TitleButtonKind.BUTTON)
        val activityTitle = app.merged.TextHelpers.stringOfPresenter(controller, R.string.project)
        val neutralTitle = app.merged.TextHelpers.stringOfPresenter(controller, R.string.print)
        val negativeTitle = app.merged.TextHelpers.stringOfPresenter(controller, R.string.cancel)

        val pdfDialog = PdfViewerDialog()
        val args = Bundle()
        args.putSerializable("DialogKey", cartId)
        args.putString("TitleKey", activityTitle)
        args.putString("PositiveTextKey", positiveTitle)
        args.putString("NeutralTextKey", neutralTitle)
        args.putString("NegativeTextKey", negativeTitle)
        args.putSerializable("PdfFileKey", file)
        // Fragment arguments are restored with the dialog after it is recreated, which plain
        // fields set on the dialog would not be.
        pdfDialog.arguments = args
        SenderControllerImpl.bindPdfPreview(controller, pdfDialog, cartId)
        pdfDialog.show(
            activity.supportFragmentManager,
            CatalogPresenterHolder.PDF_PREVIEW.tag(controller)
        )
    }
}
