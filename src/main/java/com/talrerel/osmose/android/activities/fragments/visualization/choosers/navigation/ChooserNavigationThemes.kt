/*
 * Navigation root for the theme chooser: it hosts content in the themes container, reports section
 * 0 and keeps the springboard off.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation

import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs

/**
 * Navigation root of theme chooser.
 */
class ChooserNavigationThemes : ChooserNavigation_Base(chooserKey) {

    override fun getTargetedSection(): Long = 0 // TODO why 0L ?
    override val containerViewId: Int
        get() = R.id.chooser_container_themes
    override val isSpringboardEnabled: Boolean
        get() = false

    companion object {
        /**
         * Passed to the base constructor, which uses it to look up this chooser's controller in
         * the host activity.
         */
        val chooserKey = CatalogArgs.CHOOSER_THEMES
    }
}
