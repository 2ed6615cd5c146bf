/*
 * Function object that reads the chooser's no-content string resource through its getString on
 * every call, so nothing is cached.
 */
package app.content

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * The message shown when the chooser has no item.
 */
class EmptyMessageInitializer(private val chooser: Chooser_Base) : () -> String {
    override fun invoke(): String = chooser.getString(R.string.no_category_content)
}
