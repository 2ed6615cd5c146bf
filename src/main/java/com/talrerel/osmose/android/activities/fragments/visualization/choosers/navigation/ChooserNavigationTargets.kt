/*
 * Navigation root for the configurable targets chooser: it reports section 0, turns off content
 * management and the springboard, and supplies its display filter from a
 * ConfigurableTargetSupplier.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation

import app.chooser3.ConfigurableTargetSupplier
import app.filter.DisplayFilter
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs

class ChooserNavigationTargets : ChooserNavigation_Base(chooserKey) {

    override fun getTargetedSection(): Long = 0  // TODO why 0L ?

    override val containerViewId: Int
        get() = R.id.chooser_container_targets
    override val isManageContentEnabled: Boolean
        get() = false
    override val isSpringboardEnabled: Boolean
        get() = false
    /**
     * Overrides the base getter, which throws when read; the supplier runs on first access and its
     * result is kept.
     */
    override val content: DisplayFilter by lazy(ConfigurableTargetSupplier(this))

    companion object {
        val chooserKey = CatalogArgs.CHOOSER_TARGETS
    }
}
