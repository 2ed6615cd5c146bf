/*
 * Renders one settings list item. A FileItem with a raw resource shows that resource's text in the
 * file view. A FileItem without one clears the text. A WebsiteItem opens the about website link
 * through WebLinks. Any other item does nothing.
 */
package app.fragments.bindings

import app.diagnostics.ErrorReport2
import app.items.LicenseItem as FileItem
import app.items.Separation as ListItem
import app.items.TalrerelItem as WebsiteItem
import app.launch.UiUtils
import app.web.WebLinks
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.SettingsFragment
import com.talrerel.osmose.android.duvivier.R.string as StringResources
import java.io.IOException

internal class SettingsStateRenderer(
    private val state: ListItem,
    private val fragment: SettingsFragment,
) : (FileSettingsHolder) -> Unit {
    override fun invoke(holder: FileSettingsHolder) {
        if (state is FileItem) {
            // A rawResId of 0 means no resource, since 0 is never a valid Android resource id.
            if (state.rawResId != 0) {
                holder.setFileVisible(true)
                try {
                    UiUtils.setTextFromRawResource(holder.fileText, state.rawResId)
                } catch (e: IOException) {
                    // If the resource cannot be read, the host activity shows the error and the
                    // file view is hidden again so it is not left visible after the failed read.
                    val controller = fragment.host!!
                    val report = ErrorReport2.displayedError(e)
                    (controller as BaseActivity).showError(report.error)
                    holder.setFileVisible(false)
                }
            } else {
                holder.fileText.text = ""
            }
        } else if (state is WebsiteItem) {
            WebLinks.open(
                fragment.requireActivity(),
                fragment.getString(StringResources.about_website_link),
            )
        }
    }
}
