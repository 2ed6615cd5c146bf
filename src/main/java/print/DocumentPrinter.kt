package print

import android.app.Activity
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talrerel.osmose.android.duvivier.R
import java.io.File
import app.fragments.getFlavorString

/**
 * A helper class wrapping the Android printing APIs to handle the whole printing cycle in a single object.
 *
 * @param activity        A reference to the android [Activity].
 * @param isLandscape     True for landscape pages, false for portrait.
 * @param outputFile	  The [File] on disk to write to. Use [null] to print to printer directly.
 */
class DocumentPrinter(
    private val activity: Activity,
    private val isLandscape: Boolean = false,
    private val outputFile: File? = null,
) : WebViewClient() {
    /**
     * The WebView is created from the activity and lives as long as this printer, so each instance
     * renders one document at a time.
     */
    val webView: WebView = WebView(activity)

    var onPrintedCallback: Function1<File, Unit>? = null

    init {
        // Registering this object as the client makes onPageFinished fire when the HTML is loaded,
        // which is when printing starts.
        webView.webViewClient = this
    }

    /**
     * Initiates the printing process for the given [toPrint].
     *
     * @param toPrint The HTML content to be printed.
     * @param callback The callback kept for this print job.
     */
    fun printHtml(
        toPrint: String,
        callback: Function1<File, Unit>? = null,
    ) {
        // A later printHtml call replaces the stored callback before the earlier page finishes.
        onPrintedCallback = callback
        // A null base URL means relative links in the HTML are not resolved against any host.
        webView.loadDataWithBaseURL(null, toPrint, "text/HTML", "UTF-8", null)
    }

    override fun onPageFinished(
        view: WebView,
        url: String,
    ) {
        val jobName =
            activity.getFlavorString(R.string.app_name) +
                " Document"

        // Both orientations use A4; only the isLandscape flag changes between them.
        val mediaSize =
            if (isLandscape) {
                PrintAttributes.MediaSize.ISO_A4.asLandscape()
            } else {
                PrintAttributes.MediaSize.ISO_A4.asPortrait()
            }

        val printAttributes =
            PrintAttributes
                .Builder()
                .setMediaSize(mediaSize)
                .setResolution(PrintAttributes.Resolution("printer", "printer", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()

        // With an output file, the adapter is laid out directly and the callback object handles
        // writing, so no system print dialog appears.
        if (outputFile != null) {
            val printAdapter = view.createPrintDocumentAdapter(jobName)
            val layoutResultCallback = FileLayoutCallback(outputFile, printAdapter, this)
            printAdapter.onLayout(
                null,
                printAttributes,
                null,
                layoutResultCallback,
                null,
            )
        } else {
            // Create a print job with name and adapter instance
            (activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager)?.let {
                // The adapter comes from the printer's own WebView, the same one passed in as
                // view.
                val printAdapter = webView.createPrintDocumentAdapter(jobName)
                it.print(jobName, printAdapter, printAttributes)
            }
        }
    }

    /**
     * Returning false keeps navigation inside this WebView rather than handing links to another
     * app.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ) = false

    companion object {
        /** The callback that gets the written file, when printing to a file. */
        @JvmStatic
        fun getCallback(printer: DocumentPrinter): Function1<File, Unit>? = printer.onPrintedCallback
    }
}
