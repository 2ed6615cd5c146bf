/*
 * Syncs the stored tag links of one taggable with its current tags. Stored tags that are no longer
 * present are unlinked, and present tags that are not stored are linked. Deletion runs before any
 * insertion. The stored tags are read through DataAccess's tag data, while the changes are written
 * through the given store's connection.
 */
package app.configuration

import app.db2.DataAccess
import app.android.util.Pair2 as DataPair
import com.talrerel.osmose.core.model.interfaces.Taggable
import com.talrerel.osmose.core.model.objects.runtime.LocalTag

internal class TagLinkUpdater(private val taggable: Taggable<LocalTag>, private val dataStore: LocalTagDao) : () -> Unit {
    override fun invoke() {
        val dataAccess = DataAccess.getInstance()!!.getLocalTagData()
        val oldTags = dataAccess.fetchTags(listOf(taggable), LoadMode.GET)!! as List<LocalTag>
        val tagIDsToDelete = mutableListOf<Long>()
        for (oldTag in oldTags) {
            // Membership in both directions uses the tags' equality, so equal but distinct objects
            // count as present.
            if (oldTag !in taggable.tags()) {
                tagIDsToDelete.add(oldTag.id())
            }
        }
        dataStore.connection.deleteBy(taggable.taggableType(), taggable.id(), tagIDsToDelete)
        val newTags = mutableListOf<DataPair<Taggable<LocalTag>, Long>>()
        for (tag in taggable.tags()) {
            if (tag !in oldTags) {
                // A tag with an id of -1 or less is saved first, and its id is read for the link
                // only after that.
                if (tag.id() <= -1L) {
                    LocalTagDao.saveTag(dataStore, tag)
                }
                newTags.add(DataPair(taggable, tag.id()))
            }
        }
        dataStore.connection.saveTagLinks(newTags)
    }
}
