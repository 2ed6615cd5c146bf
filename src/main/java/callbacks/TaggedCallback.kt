/*
 * Packs two different deferred calls into one class: the kind code picks the target, and the three
 * untyped slots carry its arguments, which are cast back when it runs. Because run and invoke do
 * the same work, an instance can serve as an ActionRunnable or as a Kotlin function.
 */
package callbacks

import app.chooser2.VisualizationPresenter
import app.command.ActionRunnable
import app.configurator4.PartFactory
import app.selection.ConfigurationSelection
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.InstanceState
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Shade
import configurator.ConfiguratorModel

/**
 * The configurator's callbacks that carry three values, told apart by [kind]:
 * 1 ends a state load once the 3D side has loaded the materials (model, presenter, state);
 * 2 builds the 3D data of parts added to a configuration (configuration, accessories, shades).
 */
class TaggedCallback(
    val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : ActionRunnable, () -> Any {
    /**
     * Drops invoke's result, because run returns nothing.
     */
    override fun run() {
        invoke()
    }

    /**
     * The list casts only check for List: a wrong element type fails later, when an element is
     * read, while a wrong outer type throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        1 -> (first as ConfiguratorModel).onStateLoaded(second as VisualizationPresenter, third as ConfigurationSelection)
        2 -> PartFactory.buildParts(
            first as Configuration,
            second as List<Accessory>,
            third as List<Pair<Shade?, InstanceState?>>,
        )
        else -> throw IllegalStateException("Unknown callback kind $kind")
    }
}
