/*
 * Indexed by a BindingType's ordinal.
 */
package app.core.filter

import app.presentation.state.BindingType

/** The home bindings' types, numbered as the cases of the home slide selector. */
internal object BoxGroup {
    @JvmField
    val switchMapBindingType = IntArray(BindingType.values().size).apply {
        this[BindingType.CATALOGS.ordinal] = 1
        this[BindingType.MAIN_CATEGORIES.ordinal] = 2
        this[BindingType.BOUND_CATEGORY.ordinal] = 3
        this[BindingType.SPRINGBOARD.ordinal] = 4
        this[BindingType.SLIDES.ordinal] = 5
    }
}
