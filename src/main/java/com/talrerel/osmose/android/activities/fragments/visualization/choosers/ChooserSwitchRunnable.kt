/*
 * Switches the chooser container to another configuration target. Invoking it registers a
 * configurable-target listener with refresh set, and loadScopes runs as that listener's callback.
 * loadScopes reads the main configuration from the primary model, rebuilds the container's scoped
 * types from the target kind and the optional config point, and then gives each scope's controller
 * a search request. A config point supplies its own request; without one, a replace request over
 * the whole structure is built here.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder
import app.chooser2.ChooserScope
import app.chooser2.ConfigurationLevel
import app.chooser2.ConfigurationRequest
import app.chooser2.ShadeRequestFactory
import app.configurator5.ConfigurationTarget
import app.configurator5.InstanceIdList
import app.core.ServiceLocator
import app.picking.ToolMode
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation

/**
 * Switches the container to a new configuration target: its target data is subscribed again and
 * the tabs are refreshed from it (emptied); then the choosers of the target's scopes (themes for
 * the themes target; shades and accessories as the target includes them, or as a config point's
 * action asks) load the target's parts, each handing its location back as tabs.
 */
internal class ChooserSwitchRunnable(
    private val container: Chooser_Container,
    private val target: InstanceIdList,
) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        // loadScopes is passed as the callback, so the scopes are loaded only after the target
        // data has been delivered.
        container.registerConfigurableTargetListener(target, true, ::loadScopes)
    }

    private fun loadScopes() {
        val presenter = ServiceLocator.getPrimaryModel()
        // If there is no configuration for the main id, the method returns before the scoped types
        // are cleared, so they stay as they were and no chooser is asked.
        val configuration = presenter.model.currentState.getConfiguration(target.mainId) ?: return
        val point = target.configPoint
        val type = target.configurationTarget
        // Cleared before refilling, so no scope of the previous target carries over.
        container.scopedTypes.clear()
        if (type == ConfigurationTarget.TARGET_THEMES) {
            container.scopedTypes.add(ChooserScope.THEMES)
        }
        // Worked cases: with no point, a target that includes both shades and accessories gets
        // SHADES and ACCESSORIES. A point whose action is SHADE gets only SHADES, and a point with
        // any other action gets only ACCESSORIES. THEMES is added only for the themes target.
        if (type.includeShades && (point == null || point.action == ToolMode.SHADE)) {
            container.scopedTypes.add(ChooserScope.SHADES)
        }
        if (type.includeAccessories && (point == null || point.action != ToolMode.SHADE)) {
            container.scopedTypes.add(ChooserScope.ACCESSORIES)
        }
        // Without a point, a new request is built for every scope, so the accessory targets added
        // below never reach the shades request.
        for (scope in container.scopedTypes) {
            // A config point gives its own request (its tool and targets); otherwise the whole
            // structure is asked for, outside the shade tool, so no target restricts it.
            val request = if (point != null) {
                // The request is built from the part chooser presenter's listener, the
                // configuration, all the target's ids and the point.
                ShadeRequestFactory.createRequest(presenter.partChooserPresenter.listener, configuration, target.ids, point)
            } else {
                val request = ConfigurationRequest(target.mainId, ToolMode.REPLACE, ConfigurationLevel.STRUCTURE)
                // -1: the structure itself, no accessory, as a structure's config point gives.
                request.accessoryInstanceId = -1L
                request.modifiable = configuration.structure()
                request.relatedIds.addAll(target.ids)
                // Accessories go on the structure's locations: the request names them all, as a
                // config point names its anchors (the accessories chooser takes its parts' targets
                // from the request's).
                if (scope == ChooserScope.ACCESSORIES) configuration.structure()
                    .overridableTargets<AssemblyLocation>(Modifiable.ModifiableType.ACCESSORIES)
                    .forEach { request.targets.add(PartInstance.PartTarget(it.internalId(), null)) }
                request
            }
            // A scope with no controller in controllersByTab is skipped without error.
            container.controllersByTab[scope]?.applySearchState(request)
        }
    }
}
