/*
 * Content fragment that lists configurable targets and shares its controller key with
 * ChooserNavigationTargets. onCreate creates a ConfigurableTargetChooser, with this fragment as
 * its listener, only when none exists yet, so a repeated onCreate on the same instance reuses it.
 * Loading, starting and unbinding are queued through runWhenViewReady or RecyclerHelpers as helper
 * objects built on this fragment. On a state change the list scrolls to the filter's cached id
 * once the recycler is ready. Items are never built through prepareItems.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.content.ChooserConfigurableTargetsPrepare
import app.content.ChooserConfigurableTargetsRefresh
import app.content.ChooserConfigurableTargetsStart
import app.content.ChooserConfigurableTargetsTitle
import app.content.ChooserConfigurableTargetsUnbind
import app.content.FirstVisibleSelector
import app.errors.UnexpectedCallException
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import sensor.events.ChooserConfigurableTargetsListener
import app.chooser6.ConfigurableTargetChooser
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationTargets
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Chooser listing configurable targets.
 */
class ChooserConfigurableTargets : Chooser_Base(ChooserNavigationTargets.chooserKey),
    ChooserConfigurableTargetsListener {

    internal var targetsController: ConfigurableTargetChooser? = null
    override val title: String by lazy(ChooserConfigurableTargetsTitle(this))

    /**
     * Throws whenever called; Chooser_Base.onRefresh reaches it only when the content filter
     * resolves a section.
     */
    override fun prepareItems(items: ArrayList<*>?, sectionsToDisplay: LinkedHashMap<*, *>?): () -> Unit {
        throw UnexpectedCallException("Prepare item is not implemented here and should not be called.")
    }

    override val isSelectable: Boolean
        get() = false

    override fun loadContent() = runWhenViewReady(ChooserConfigurableTargetsRefresh(this))

    override fun onStateChanged() {
        super.onStateChanged()
        // Skipped before onCreate has built the targets controller.
        targetsController?.let {
            RecyclerHelpers.scrollWhenReady(
                this,
                it,
                chooserConfig.cachedId,
                ChooserConfigurableTargetsPrepare,
            )
        }
    }

    /**
     * Queues the same start step that onStart queues.
     */
    override fun hideLoading() {
        runWhenViewReady(ChooserConfigurableTargetsStart(this))
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (targetsController == null) {
            targetsController = ConfigurableTargetChooser(this@ChooserConfigurableTargets).apply {
                listeners.add(this@ChooserConfigurableTargets)
            }
        }
    }

    override fun onDestroyView() {
        // The unbind step is handed to the first-visible observer before the base class tears the
        // view down.
        RecyclerHelpers.observeFirstVisible(this, FirstVisibleSelector, ChooserConfigurableTargetsUnbind(this))
        super.onDestroyView()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        runWhenViewReady(ChooserConfigurableTargetsStart(this))
    }

    companion object
}
