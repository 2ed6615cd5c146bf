/*
 * Navigation root for the shades chooser: it hosts content in the shades container and reads its
 * targeted section from the fragment arguments.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation

import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

/**
 * Navigation root of shades chooser.
 */
class ChooserNavigationShades : ChooserNavigation_Base(chooserKey) {

    override fun getTargetedSection() = requireArguments().getLong("TargetedSection")

    override val containerViewId: Int
        get() = R.id.chooser_container_shades
    /**
     * Read on every access, so the springboard follows the current value of the model
     * configuration flag rather than a value fixed at creation.
     */
    override val isSpringboardEnabled: Boolean
        get() = ModelConfiguration.isShadeSpringboardEnabled

    companion object {
        val chooserKey = CatalogArgs.CHOOSER_SHADES
    }
}
