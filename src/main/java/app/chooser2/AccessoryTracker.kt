/*
 * Keeps the listeners in a copy-on-write set, so they can be added or removed while being
 * iterated, and each is held once.
 */
package app.chooser2

import com.talrerel.osmose.core.model.objects.server.Accessory
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The screens told when the accessory chooser picks an accessory, and when its shades are to be
 * shown.
 */
class AccessoryTracker {
    val listeners: MutableSet<Listener> = CopyOnWriteArraySet()

    interface Listener {
        fun onAccessoryChosen(accessory: Accessory)

        fun showShades(accessory: Accessory)
    }
}
