/*
 * Navigation root for the accessories chooser: it hosts chooser content in the accessories
 * container, reads its targeted section from the fragment arguments and keeps the springboard off.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation

import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs

/**
 * Navigation root of accessory chooser
 */
class ChooserNavigationAccessories : ChooserNavigation_Base(chooserKey) {

    /**
     * requireArguments throws when the fragment has no arguments; a Bundle without the key gives
     * 0.
     */
    override fun getTargetedSection() = requireArguments().getLong("TargetedSection")

    override val containerViewId: Int
        get() = R.id.chooser_container_accessories
    override val isSpringboardEnabled: Boolean
        get() = false

    companion object {
        val chooserKey = CatalogArgs.CHOOSER_ACCESSORIES
    }
}
