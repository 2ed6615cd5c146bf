/*
 * The photo-as-share button requires photo_is_share on. When it replaces direct send, an available
 * form makes visibility equal directSend, and with no form only the non-directSend instance shows.
 * Otherwise it shows when the photo_as_share_in_more flag equals directSend. Reads through the
 * context and through resources share one cache.
 */
package app.configurator2

import android.content.Context
import android.content.res.Resources
import app.launch.ProductFormResolver
import com.talrerel.osmose.android.duvivier.R

class ShareButtonVisible(
    private val context: Context,
    private val directSend: Boolean
) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean {
        return ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_photo_is_share) &&
                if (ResourceFlags.loadBoolean(
                        context,
                        R.bool.configurator_button_photo_as_share_replaces_direct_send)
                ) {
                    // Example: form found with directSend false gives false; no form with
                    // directSend false gives true; no form with directSend true gives false.
                    when {
                        ProductFormResolver.instance.findAvailableForm(true) != null -> directSend
                        directSend -> false
                        else -> true
                    }
                } else {
                    ResourceFlags.loadBooleanFromResources(
                        resources,
                        R.bool.configurator_menu_photo_as_share_in_more
                    ) == directSend
                }
        }
}
