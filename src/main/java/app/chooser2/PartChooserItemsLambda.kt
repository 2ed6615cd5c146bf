/*
 * Walks the section's entries in order and stops at the first instance that resolves to an
 * accessory part of the section's configuration. It then appends the chooser items for that part
 * to data. If no configuration exists for the section's instance id, it returns null and adds
 * nothing; otherwise it returns Unit.
 */
package app.chooser2

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

/**
 * Adds the chooser items of the first accessory part that resolves among the section entries.
 */
class PartChooserItemsLambda(
    val sectionData: ChooserLocation,
    val editorController: PartChooserPresenter,
    val instances: List<Any>, val data: ArrayList<PartChooserItem>
) : (VisualizationPresenter) -> Any? {
    override fun invoke(controller: VisualizationPresenter): Any? {
        val state = controller.model.currentState
        var configuration = state.getConfiguration(sectionData.partLoadingInfo.instanceId) ?: return null
        // Sections are indexed by id, so an entry's id can look up its ChooserSection definitions.
        var map = PartChooserPresenter.indexSectionsById(editorController,
            instances
                                                          )
        var found: Any? = null
        for (elt in
            sectionData.entries) {
            for (instance in elt.instances) {
                var part = controller.model.resolvePart(
                    configuration.instanceId(), instance, ConfigurationPartType.accessory,
                    true
                                                       )
                // found is overwritten for every instance, so after the inner loop it is non-null
                // only when a part resolved. That ends the outer loop too.
                found = part
                if (part == null) {
                    continue
                }
                val section = elt.id
                // Without definitions for the entry id, one item pairing the id with the part is
                // added. Otherwise the added items are filtered by the part id and by its
                // compatibility target id.
                var definitions = map[section] as ChooserSection?
                if (definitions == null) {
                    var input = PartChooserItem(
                        section,
                        part
                                               )
                    data.add(input)
                } else {
                    var items = PartChooserPresenter.filterItemsFor(editorController,
                        definitions, part.id(), part.relationship().compatibility()
                            .targetId
                                                                        )
                    data.addAll(items)

                }
                break
            }
            if (found != null) {
                break
            }
        }
        return Unit
    }
}
