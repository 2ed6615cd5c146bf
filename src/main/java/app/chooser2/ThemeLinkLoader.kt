/*
 * Loads parts for a configuration through its dressing themes. The first mutableset collects the
 * theme ids for the furniture's dressing from the theme cache. The second queries the theme-link
 * cache with those ids for shade ids. The resulting ordered set goes to loadParts along with the
 * request's part loading info.
 */
package app.chooser2

import app.cache.ThemeLinksTable as ThemeLinkCache
import cached.DressingThemeLinkData
import app.loader.ThemeData as DressingThemeLoader
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import app.api3.ApiEndpointType
import app.db2.DataAccess
import app.db2.DataLayer
import app.db2.TableName
import db.queries.ResultMode as ShadeSearchMode
import db.queries.ShadeMode as ThemeLinkQueryMode

class ThemeLinkLoader(
  @JvmField val target: Configuration,
  @JvmField val session: PartChooserPresenter,
  @JvmField val request: ChooserLocation
) : Function1<List<Any>, Any?> {
  override fun invoke(it: List<Any>): Any? {
    val linkData = linkData()
    val themeData = DataAccess.getDressingThemeData()
    val targetThemes = mutableset(themeData, target)
    val result = mutableset(linkData, requestIds = targetThemes)
    // Copying into a LinkedHashSet keeps the cursor's order; duplicates were already dropped as
    // the ids were collected.
    return session.loadParts(target, request.partLoadingInfo, LinkedHashSet(result))
  }

  private fun linkData(): DressingThemeLinkData {
    return DataLayer.getInstance()!!.getData(TableName.DRESSING_THEME_LINKS) as DressingThemeLinkData
  }

  private fun mutableset(themeData: DressingThemeLoader, configuration: Configuration): MutableSet<Long> {
    val targetThemes = mutableSetOf<Long>()
    val targetDressingId = configuration.furniture().dressingId()
    // Without a dressing id no theme query runs, and the link query is given an empty set.
    if (targetDressingId != null) {
      // Column 0 of each row is read as a theme id, and use closes the cursor when reading ends or
      // throws.
      themeData
          .themeCache
          .buildThemeQuery(
              null,
              null,
              targetDressingId,
              ShadeSearch.ShadeSearchOutput.empty(),
              false,
              ShadeSearchMode.IDS_ONLY,
              configuration.requireCatalog().sorting().dressingThemes
          )
          .use { cursor ->
            while (cursor.moveToNext()) {
              targetThemes.add(cursor.getLong(0))
            }
          }
    }
    return targetThemes
  }

  private fun mutableset(linkData: DressingThemeLinkData, requestIds: MutableSet<Long>): MutableSet<Long> {
    // The link cache is reached through the link data's storage and must be a ThemeLinksTable, as
    // the cast throws otherwise; column 0 of each row is read as a shade id.
    val cursor = (linkData.source.storage
        .getCache(ApiEndpointType.THEME_LINKS) as ThemeLinkCache)
        .query(requestIds, ThemeLinkQueryMode.SHADE_IDS_ONLY)
    val requested = mutableSetOf<Long>()
    cursor.use { list ->
      while (list.moveToNext()) {
        requested.add(list.getLong(0))
      }
    }
    return requested
  }
}
