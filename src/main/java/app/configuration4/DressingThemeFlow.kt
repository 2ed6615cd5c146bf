/*
 * Emits one configuration per dressing theme when the furniture belongs to a dressing, and nothing
 * otherwise. Each emitted value is a fresh copy of the base with the theme loaded, every shade the
 * theme provides stored as displayed, and the creator notified before emission.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Theme
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/** Applies available dressing themes. */
private class DressingThemeFlow(private val context: AccessoryQuery) {
    suspend operator fun invoke(collector: FlowCollector<Configuration>) {
        val creator = context.creator
        val base = context.configuration ?: creator.createConfiguration(context.furnitureId, context.furnitureReference, null, true)
        base.furniture().dressingId()?.let { // Skipped when not part of a dressing.
            val dressings = creator.dressingThemes(base) as List<Theme>
            for (theme in dressings) {
                // Checked once per theme, so cancellation stops the loop before more copies are
                // built.
                if (!coroutineContext.isActive) break
                val dressing = base.copy()
                dressing.themeInstance().loadFrom(theme)
                PartsUtils.allShadesFromTheme(dressing, creator).forEach {
                    dressing.storeDisplayedPart(it, true)
                }
                creator.onConfigurationReady(dressing)
                collector.emit(dressing)
            }
        }
    }
}
