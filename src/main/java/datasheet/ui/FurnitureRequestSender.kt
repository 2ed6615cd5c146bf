/*
 * Click handler that opens a web view for the current configuration's furniture with the stored
 * URL and label; any null along the way makes it a no-op.
 */
package datasheet.ui

import android.view.View
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment

class FurnitureRequestSender(
    private val fragment: DatasheetFragment,
    private val requestInfoUrl: String,
    private val requestInfoLabel: String,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val entry = fragment.presenter?.datasheetState?.configuration?.furniture() ?: return
        fragment.catalogController?.openWebView(entry, requestInfoUrl, requestInfoLabel)
    }
}
