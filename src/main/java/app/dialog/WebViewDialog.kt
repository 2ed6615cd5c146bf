/*
 * Shows a web page in a custom view, optionally preceded by a confirmation screen.
 * newWebViewDialog packs everything into the arguments, and the lazy fields read them once on
 * first use. configureBuilder inflates dialog_webview and starts loading the page, then
 * onDialogCreated picks the confirmation or the done state. Pressing back while the confirmation
 * is unfinished switches to the done state instead of closing.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talrerel.osmose.android.duvivier.R

/**
 * Dialog displaying a web page, with an optional confirmation step.
 */
class WebViewDialog : OsmoseDialogFragment() {

  /**
   * Each lazy value is computed once, on first read; requireArguments in UrlArgument and
   * NeedsConfirmationArgument throws when there are no arguments.
   */
  private val urlToLoad by lazy(UrlArgument(this))

  private val headline by lazy(NegativeTextArgument(this))

  private val subtitle by lazy(NeutralTextArgument(this))

  private val positiveLabel by lazy(PositiveTextArgument(this))

  private val title by lazy(ConfirmationMessageLookup(this))

  private val footerText by lazy(FooterTextArgument(this))

  private val needsConfirmation by lazy(NeedsConfirmationArgument(this))

  /**
   * Set in configureBuilder and cleared in onDestroyView; while it is null, onDialogCreated does
   * nothing and onBackPressed returns true.
   */
  private var viewHolder: DialogButtonsHolder? = null

  override fun onDestroyView() {
    super.onDestroyView()
    viewHolder = null
  }

  override fun configureBuilder(builder: AlertDialog.Builder) {
    val view = LayoutInflater.from(
      activity
    ).inflate(
      R.layout.dialog_webview,
      null,
      false
    )!!
    viewHolder = DialogButtonsHolder(
      this,
      view
    ).apply {
      sendView.text = title
      val webView = cancelView
      // The page is requested with an empty header map while the view is being built, before the
      // dialog exists.
      webView.loadWithHeaders(
        url = urlToLoad,
        headers = mutableMapOf()
      )
      webView.client.enabled = false
      webView.setLoadingView(findView(R.id.webview_loading))
    }
    builder.setView(view)
  }

  override fun onDialogCreated(dialog: AlertDialog) {
    viewHolder?.apply {
      this.dialog = dialog
      if (needsConfirmation) {
        // done starts false here; onBackPressed checks it to decide whether back only leaves the
        // confirmation.
        done = false
        showConfirmation(
          owner.readPositiveLabel(),
          owner.readSubtitle(),
          owner.readHeadline()
        )
        confirmationContainer.visibility = View.VISIBLE
        contentContainer.visibility = View.GONE
      } else {
        showDone()
      }
    }
  }

  override fun onBackPressed(): Boolean {
    return viewHolder?.let { holder ->
      if (needsConfirmation && !holder.done) {
        holder.showDone()
        // consume this event
        false
      } else {
        // dismiss the dialog
        true
      }
    } ?: true
  }

  companion object {

    /**
     * A dialog showing [url] under [title]; with [needsConfirmation] the [message] with the
     * positive, negative and neutral labels comes first. [footer] is shown under the page.
     */
    @JvmStatic
    fun newWebViewDialog(
      title: String,
      message: String,
      positiveText: String,
      negativeText: String,
      neutralText: String,
      url: String,
      footer: String,
      needsConfirmation: Boolean,
    ): WebViewDialog = WebViewDialog().apply {
      arguments = Bundle().apply {
        putString("TitleKey", title)
        // Stored under ConfirmationMessageKey rather than MessageKey, so the base builder sets no
        // message. The title and the positive, negative and neutral texts are read by the base,
        // which adds a title and all three buttons because CancelButtonKey is absent and defaults
        // to true.
        putString("ConfirmationMessageKey", message)
        putString("PositiveTextKey", positiveText)
        putString("NegativeTextKey", negativeText)
        putString("NeutralTextKey", neutralText)
        putString("UrlKey", url)
        putString("FooterTextKey", footer)
        putBoolean("NeedsConfirmationKey", needsConfirmation)
      }
    }

    private fun WebViewDialog.readHeadline() = headline

    private fun WebViewDialog.readSubtitle() = subtitle

    private fun WebViewDialog.readPositiveLabel() = positiveLabel

    @JvmStatic
    @JvmName("readFooter")
    internal fun WebViewDialog.readFooter() = footerText
  }
}
