/*
 * Resolves the integer resource id given at construction and applies it as the holder recycler's
 * column count.
 */
package app.catalog.ui

class ParametricColumnCountSetter
    constructor(
        private val columns: Int,
    ) : (ViewStateHolder) -> Unit {
        override fun invoke(holder: ViewStateHolder) {
            holder.lazyRecycler.value.setColumnCount(holder.resources.getInteger(columns))
        }
    }
