/*
 * Function object returning the chooser's generic error string, looked up through the chooser's
 * getString each time it is invoked.
 */
package app.content

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * The message shown when the chooser's items cannot be loaded.
 */
class ErrorMessageInitializer(private val chooser: Chooser_Base) : () -> String {
    override fun invoke(): String = chooser.getString(R.string.error_generic)
}
