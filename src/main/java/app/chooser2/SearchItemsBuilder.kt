/*
 * Builds the shade search form for a configuration's catalog. Tags linked to the associated shade
 * ids are read from the tag queries. Categorized tags are grouped per category, the rest stay
 * single, and both kinds are sorted together. Each group or single tag becomes an item that
 * restores its selection from the stored shade search, followed by a separator. A final search
 * string item holds the current search text, and one running counter gives every item its
 * position.
 */
package app.chooser2

import app.db2.DataLayer
import app.loader.TagAttacher
import db.queries.TagQueries
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.interfaces.Taggable
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemBasic
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemMultiple
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemSeparator
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemString
import com.talrerel.osmose.core.model.objects.server.ServerTag
import com.talrerel.osmose.core.model.objects.server.ServerTagBase

/**
 * Fills [items] with the shade search items: tag groups, single tags, their separators
 * and the search string field.
 */
class SearchItemsBuilder(val configuration: Configuration, val associatedShadeIds: LinkedHashSet<Long>, val shadeSearchKey: ShadeRequest, val items: ArrayList<Any>
) : (VisualizationPresenter) -> Any? {

    override fun invoke(controller: VisualizationPresenter): Any? {
        var forSelection = ArrayList<ServerTag>()
        var gathered = HashMap<String, ServerTag.ServerTags>()
        var tagData = DataLayer.getInstance()!!.getTagData()
        var catalog = configuration.requireCatalog()
        var shadeIds = associatedShadeIds
        var temp = ArrayList<ServerTag>()

        (tagData.tagsLazy.value as TagQueries).queryTags(catalog.id, Taggable.TaggableType.SHADE, shadeIds, catalog.sorting().tags).use { c ->
            while (c.moveToNext()) {
                val info = TagAttacher.readTagPair(c)
                temp.add(info.second as ServerTag)
            }
        }
        var list = temp
        var pairs = list
        pairs.forEach { elt ->
            if (elt.isCategorized()) {
                // The first tag of a category creates its ServerTags group, and later tags with
                // the same categoryOrName join that group.
                if (gathered.containsKey(elt.categoryOrName())) {
                    var tags = gathered.get(elt.categoryOrName())!!
                    tags.add(elt)
                } else {
                    var key: String = elt.categoryOrName()
                    gathered.put(key, ServerTag.ServerTags(elt))
                }
            } else {
                forSelection.add(elt)
            }
        }
        var search = controller.model.findShadeSearch(
            shadeSearchKey
                                       )
        var sorted = ArrayList<ServerTagBase>()
        sorted.addAll(forSelection)
        sorted.addAll(gathered.values)
        // Groups and single tags are sorted as one list by ServerTagBase's natural order, so the
        // two kinds can interleave.
        sorted.sort()
        var noShade = Model.instance().text(Strings.SEARCH_ITEM_ALL)

        var pos = 0
        for (elt in sorted) {
            when (elt.type()) {
                ServerTagBase.ServerTagType.GROUP -> {
                    var group = elt as ServerTag.ServerTags
                    var multiple = SearchItemMultiple(
                        configuration.requireCatalog(),
                        noShade,
                        group.category(),
                        pos
                                                     )
                    multiple.addChoices(group.tags())
                    // A group takes one position for itself and one per sub item, and its
                    // separator takes the next. For example, a group at 0 with 3 choices moves pos
                    // to 4, the separator gets 4, and the next item starts at 5.
                    pos++
                    pos += multiple.subItems().size
                    var selected = search.selectedTagIdsForGroup(
                        multiple.position
                                )
                    multiple.loadSelection(selected)
                    items.add(multiple)
                    items.add(SearchItemSeparator(pos))
                    pos++
                }
                ServerTagBase.ServerTagType.ELEMENT -> {
                    var basic = SearchItemBasic(elt as ServerTag, pos)
                    // A single tag uses two positions, one for itself and one for its separator.
                    // For example, at pos 5 the tag gets 5, the separator gets 6, and the next
                    // item starts at 7.
                    pos++
                    var selected = search.selectedTagIdsForGroup(basic.position)
                    basic.loadSelection(selected)
                    items.add(basic)
                    items.add(SearchItemSeparator(pos))
                    pos++
                }
                else -> {
                    // Only GROUP and ELEMENT are handled; any other type aborts the whole build.
                    throw IllegalArgumentException(
                        "Unsupported tag type : " + elt.type())
                }
            }
        }
        var item = SearchItemString(
            Model.instance().capitalizedWithColon(Strings.SEARCH_STRING_LABEL),
            pos
                                   )
        item.setValue(search.currentSearchString())
        // The return value is the Boolean from ArrayList.add, which is always true.
        return items.add(item)
    }
}
