/*
 * Reads boolean resources and memoizes them by id in ConfiguratorMenu.sharedMap, with both public
 * entry points funnelling into loadBooleanCached. The key is the id alone, so the first Resources
 * used for an id decides the value returned afterwards, and the cast throws if a non-Boolean is
 * stored under that id.
 */
package app.configurator2

import android.content.Context
import android.content.res.Resources
import androidx.annotation.BoolRes

class ResourceFlags private constructor() {
    companion object {
        fun loadBoolean(context: Context, @BoolRes id: Int) =
            loadBooleanCached(id, context.resources)

        fun loadBooleanFromResources(resources: Resources, @BoolRes id: Int) =
            loadBooleanCached(id, resources)

        fun loadBooleanCached(@BoolRes id: Int, resources: Resources) =
            ConfiguratorMenu.sharedMap.getOrPut(id) { resources.getBoolean(id) } as Boolean
    }
}
