/*
 * Finds the first category layout on the registry at every call and returns it without any cast.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R

class FirstCategoryLayoutLookup(
    private val holder: FragmentRegistry
) : () -> Any? {
    override fun invoke(): Any? {
        return holder.findViewById(
            R.id.shade_category_chooser_first_layout
        )
    }
}
