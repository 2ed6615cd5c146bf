/*
 * Adapts theme loading to the reactive source interface: each subscription starts a new
 * loadDressingThemes call with the stored configuration and search output, and that call pushes
 * its results to the subscriber's own emitter.
 */
package cached

import app.loader.ThemeData
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Theme
import reactive.Emitter
import reactive.ObservableSource

/** Emits the dressing themes of the configuration that match the shade search. */
class ShadeThemeSource(
    private val themeData: ThemeData,
    private val configuration: Configuration,
    private val output: ShadeSearch.ShadeSearchOutput,
) : ObservableSource<Theme> {
    override fun subscribe(emitter: Emitter<Theme>) {
        themeData.loadDressingThemes(configuration, output, emitter)
    }
}
