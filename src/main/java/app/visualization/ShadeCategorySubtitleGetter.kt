/*
 * Returns the shade category chooser's subtitle TextView, found in the chooser holder's view by
 * its id.
 */
package app.visualization

import android.widget.TextView

import com.talrerel.osmose.android.duvivier.R

internal class ShadeCategorySubtitleGetter(private val holder: ChooserViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder
        .findView<TextView>(R.id.shade_category_chooser_subtitle)
}
