/*
 * Collects the ids of every shade the given instances can take in target, then passes them to the
 * session's loadParts with the request's loading info.
 */
package app.chooser2

import app.db2.DataAccess
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch

/**
 * Builds the search items of the shades that the sections' instances can take, as ThemeLinkLoader
 * does for the themes' shades.
 */
class PrefetchThemeLoader(
  @JvmField val target: Configuration,
  @JvmField val session: PartChooserPresenter,
  @JvmField val request: ChooserLocation
) : Function1<List<Any>, Any?> {
  /**
   * Every element of instances must be a PartInstance, or the cast throws.
   */
  override fun invoke(instances: List<Any>): Any? {
    val shadeData = DataAccess.getShadeData()
    // Drops shades shared by several instances and keeps first-seen order; e.g. instances offering
    // [3, 5] and [5, 7] give {3, 5, 7}.
    val shadeIds = LinkedHashSet<Long>()
    for (instance in instances) {
      for (shade in shadeData.listShades(target, ShadeSearch.ShadeSearchOutput.empty(), instance as PartInstance, FillMode.NOTHING)) {
        shadeIds.add(shade.id())
      }
    }
    // An empty instances list still calls loadParts, with an empty id set.
    return session.loadParts(target, request.partLoadingInfo, shadeIds)
  }
}
