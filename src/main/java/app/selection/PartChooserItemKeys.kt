package app.selection

import app.android.util.CollectionUtils
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

internal object PartChooserItemKeys {
    // Folds the key and the chooser item into a single long value.
    fun combine(key: Long, item: PartChooserItem?): Long {
        // Starts from 0L, adds the key, then folds the item into that running value.
        return CollectionUtils.add(CollectionUtils.add(0L, key), item)
    }
}
