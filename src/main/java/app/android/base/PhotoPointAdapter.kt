/*
 * Editing the map or the ids does not notify observers by itself; notifyChanged must be called
 * afterwards.
 */
package app.android.base

import android.database.DataSetObservable
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation

/**
 * Points of information shown over a photo, keyed by id, with the pressed and selected ids (-1
 * for none); observers are told when the points change.
 */
class PhotoPointAdapter : DataSetObservable() {
    /**
     * Insertion-ordered, so points iterate in the order they were added.
     */
    val pointsById: MutableMap<Int, PhotoPointOfInformation> = LinkedHashMap()

    /**
     * The same map as pointsById, typed read-only.
     */
    val points: Map<Int, PhotoPointOfInformation>
        get() = pointsById

    var pressedId: Int = -1
    var selectedId: Int = -1
}
