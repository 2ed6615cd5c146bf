/*
 * The chooser item is applied to each configuration whose instance id appears in the loading
 * info's related ids. For each one, the item is adapted to that configuration, an analytics event
 * is recorded, and the result goes to the controller's applyChooserItem. The auto-apply mode is
 * settled once, before the loop. Accessory parts first clear accessory targets, and the returned
 * lists become the constraints passed on. Shade parts first apply the theme, and themes go
 * straight to applyChooserItem with empty constraints.
 */
package app.chooser2

import analytics2.AnalyticsRegistry
import analytics2.AnalyticsEvent
import analytics2.ConfiguratorPartAction
import analytics2.ThemeAction
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode

/**
 * Applies the chosen item to every configuration targeted by the chooser.
 */
internal class AutoApplyAction internal constructor(
    private val partState: ChooserLocation,
    private val mode: AutoApplyMode,
    private val item: PartChooserItem,
    private val presenter: PartChooserPresenter
) : (ChooserPresenter) -> Unit {
    override fun invoke(controller: ChooserPresenter) {
        // Related ids that resolve to no configuration in the current state are dropped. Each id
        // is cast to Long, so any other id type throws ClassCastException.
        val configurations = partState.partLoadingInfo.relatedIds.asSequence()
            .mapNotNull { (controller.model.currentState.getConfiguration(it as Long)) }.toList()
        var v2AutoApplyMode = mode
        // Example: two resolved configurations always give FORCE_AUTOAPPLY. A single modular
        // configuration with FORCE_NO_AUTOAPPLY becomes FORCE_AUTOAPPLY_ON_MODULE only when the
        // part's parent BaseTarget exists and autoApplyEverywhere() is true. Otherwise the given
        // mode is kept.
        if (configurations.size > 1) v2AutoApplyMode =
            AutoApplyMode.FORCE_AUTOAPPLY else if (configurations.size == 1 && v2AutoApplyMode == AutoApplyMode.FORCE_NO_AUTOAPPLY && configurations.first().isModular) {
            val zone = item.part().parentTarget<BaseTarget>()
            if (zone != null && zone.autoApplyEverywhere()) v2AutoApplyMode =
                AutoApplyMode.FORCE_AUTOAPPLY_ON_MODULE
        }
        for (configuration in configurations) {
            val sameInstance = configuration.instanceId()
            var item: PartChooserItem
            val modifiableType: Modifiable.ModifiableType
            // The local item shadows the field: this.item is the chosen item, and item is its copy
            // for the current configuration. An unsupported part or item type throws on the first
            // configuration, before anything is applied. With no configurations, nothing throws.
            item = if (this.item.type() === PartChooserItem.PartChooserItemType.PART_ITEM) {
                val basePart = this.item.part()
                // The !! requires the chosen part to be linked to a configuration. Its instance id
                // decides whether the part can be reused unchanged.
                val v2CurrentInstance = basePart.configuration()!!.instanceId()
                val partType = basePart.partType()
                modifiableType = when (partType) {
                    ConfigurationPartType.ACCESSORY -> Modifiable.ModifiableType.ACCESSORIES
                    ConfigurationPartType.SHADE -> Modifiable.ModifiableType.SHADES
                    else -> throw IllegalArgumentException("Unsupported part type " + basePart.partType())
                }
                // A part that already belongs to this configuration is reused as is. Otherwise it
                // is copied without runtime info, using the instance resolved for this
                // configuration, then linked to it, keeping the original section number.
                if (v2CurrentInstance == sameInstance) this.item else {
                    val instance = basePart.relationship()
                    val v2AutoApplyInfo =
                        PartChooserPresenter.resolveInstance(presenter, v2CurrentInstance, configuration, modifiableType, instance)
                    val basePartWithHole =
                        this.item.part().copyWithoutRuntimeInfo(v2AutoApplyInfo)
                    basePartWithHole.linkTo(configuration)
                    PartChooserItem(this.item.sectionNumber(), basePartWithHole)
                }
            } else if (this.item.type() === PartChooserItem.PartChooserItemType.THEME_ITEM) PartChooserItem(
                this.item.theme()
            ) else throw IllegalArgumentException("Unsupported item type " + this.item.type())

            // These lists are reset on every configuration. Only the accessory branch replaces
            // them, with the pair returned by clearAccessoryTargets.
            var constraints = Pair<List<*>, List<*>>(emptyList<Any>(), emptyList<Any>())
            val usage = AnalyticsRegistry.getConfigurator()
            val furniture = configuration.furniture()
            // One analytics event is sent per configuration, before the item is applied; part
            // events are limited to shades and accessories.
            when (item.type()) {
                PartChooserItem.PartChooserItemType.PART_ITEM -> {
                    val type = item.part().partType()
                    if (type === ConfigurationPartType.SHADE || type === ConfigurationPartType.ACCESSORY) {
                        val part = item.part()
                        AnalyticsRegistry.tracker.onEventParams(
                            AnalyticsEvent.action(
                                ConfiguratorPartAction(
                                    part,
                                    usage,
                                    furniture
                                )
                            )
                        )
                    }
                    Unit
                }

                PartChooserItem.PartChooserItemType.THEME_ITEM -> {
                    val theme = item.theme()
                    AnalyticsRegistry.tracker.onEventParams(
                        AnalyticsEvent.action(
                            ThemeAction(
                                theme,
                                usage,
                                furniture
                            )
                        )
                    )
                    Unit
                }
                else -> Unit
            }
            // Preparation runs before applyChooserItem, so the accessory constraints it returns
            // are the ones passed on. The shade branch applies the theme and keeps the empty
            // constraints.
            when (this.item.type()) {
                PartChooserItem.PartChooserItemType.THEME_ITEM -> {
                    controller.applyChooserItem(
                        configuration.instanceId(),
                        item,
                        constraints.first,
                        constraints.second,
                        v2AutoApplyMode
                    )
                }
                PartChooserItem.PartChooserItemType.PART_ITEM -> {
                    when (item.part().partType()) {
                        ConfigurationPartType.ACCESSORY -> constraints = PartChooserPresenter.clearAccessoryTargets(
                            presenter,
                            partState.entries,
                            item,
                            configuration
                        )
                        ConfigurationPartType.SHADE -> PartChooserPresenter.applyTheme(presenter, item, configuration)
                        else -> throw IllegalArgumentException("Unsupported part type " + item.part().partType())
                    }
                    controller.applyChooserItem(
                        configuration.instanceId(),
                        item,
                        constraints.first,
                        constraints.second,
                        v2AutoApplyMode
                    )
                }
                else -> throw IllegalArgumentException("Unsupported item type " + item.type())
            }
        }
    }
}
