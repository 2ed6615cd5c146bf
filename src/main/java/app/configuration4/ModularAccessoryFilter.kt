package app.configuration4

import com.talrerel.osmose.core.model.objects.server.Accessory

/**
 * Filter accessories keeping only modular instances.
 */
internal object ModularAccessoryFilter : (Accessory) -> Boolean {
    /**
     * Used to drop non-modular accessories when only modular ones are wanted.
     */
    override fun invoke(accessory: Accessory): Boolean {
        return accessory.isModular
    }
}
