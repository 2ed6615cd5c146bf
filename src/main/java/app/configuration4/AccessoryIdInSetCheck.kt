package app.configuration4

import com.talrerel.osmose.core.model.objects.server.Accessory

/** Returns `true` iff the [Accessory] is not null and its id is in [accessoryIds]. */
private class AccessoryIdInSetCheck(private val accessoryIds: Set<Long>) : (Accessory?) -> Boolean {
    /**
     * A `null` accessory gives a `null` id, which is looked up and yields `false`.
     */
    override fun invoke(accessory: Accessory?): Boolean = accessoryIds.contains(accessory?.id())
}
