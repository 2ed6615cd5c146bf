/*
 * Each call looks up the chooser's second layout through the registry and returns the result
 * without a cast.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R

/**
 * Finds the second category layout; null if absent.
 */
class SecondLayoutLookup(
    private val holder: FragmentRegistry
) : () -> Any? {
    override fun invoke(): Any? {
        return holder.findViewById(
            R.id.shade_category_chooser_second_layout
        )
    }
}
