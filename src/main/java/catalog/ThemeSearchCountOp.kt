/*
 * Builds a deferred count of matching themes for one chooser location. It looks up the location's
 * configuration, takes the simplified output of its shade search, and wraps an emitter in a Single
 * that runs only when subscribed.
 */
package catalog

import app.chooser2.ChooserLocation
import app.chooser2.VisualizationPresenter
import app.db2.DataAccess
import app.loader.ShadeCountEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe

/**
 * Counts the dressing themes of the location's configuration that match its shade search.
 */
class ThemeSearchCountOp(val sectionData: ChooserLocation) : (VisualizationPresenter) -> Any? {

    /**
     * Returns null when the configuration is not found in the current state.
     */
    override fun invoke(controller: VisualizationPresenter): Any? {
        // A missing configuration ends here with null, before the shade search is looked up, so
        // callers get either null or a Single<Long>.
        val conf = controller.model.currentState.getConfiguration(sectionData.partLoadingInfo.instanceId)
            ?: return null
        val output = controller.model.findShadeSearch(sectionData.partLoadingInfo).simplifiedOutput()
        // The cast is not checked at run time; Single.create runs the emitter again for each
        // subscriber, so every subscription counts anew.
        @Suppress("UNCHECKED_CAST")
        return Single.create(ShadeCountEmitter(conf, DataAccess.getDressingThemeData(), output) as SingleOnSubscribe<Long>)
    }
}
