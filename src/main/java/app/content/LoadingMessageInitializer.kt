/*
 * Function object giving the chooser's loading string from its resources; each call does a fresh
 * getString lookup on the chooser.
 */
package app.content

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * The loading message shown until the chooser's items are there.
 */
class LoadingMessageInitializer(private val chooser: Chooser_Base) : () -> String {
    override fun invoke(): String = chooser.getString(R.string.loading)
}
