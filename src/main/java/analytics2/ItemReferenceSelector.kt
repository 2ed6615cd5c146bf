/*
 * Maps a theme link to its item reference, so the links can be joined into text.
 */
package analytics2

import com.talrerel.osmose.core.model.objects.server.BaseThemeLinks

internal object ItemReferenceSelector : (BaseThemeLinks) -> String {
    override fun invoke(links: BaseThemeLinks): String = links.itemReference()
}
