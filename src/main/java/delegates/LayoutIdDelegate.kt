/*
 * ReadWriteProperty that keeps an Int in a nullable field, where null marks the unset state.
 */
package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the id of the container a presenter shows its views in; reading it before it has been
 * set is an error.
 */
class LayoutIdDelegate : ReadWriteProperty<Any?, Int> {
    private var layoutId: Int? = null

    /**
     * Each set replaces the value and nothing ever clears it, so the exception can only occur
     * before the first set.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        layoutId ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        layoutId = value
    }
}
