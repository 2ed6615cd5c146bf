/*
 * A view action that attaches the chooser's targets adapter to the list and posts the current
 * configurable targets as items. ChooserConfigurableTargetsStart delegates to a fresh instance of
 * this same logic.
 */
package app.content

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.ChooserConfigurableTargets

/**
 * Shows the controller's configurable targets in the chooser's list, once its view is ready; skipped
 * before onCreate has built the list's adapter.
 */
class ChooserConfigurableTargetsRefresh(private val chooser: ChooserConfigurableTargets) : (ChooserView) -> Unit {
    override fun invoke(view: ChooserView) {
        // Returns early when there is no adapter yet, so nothing is attached or posted.
        val adapter = chooser.targetsController ?: return
        // The identity check avoids setting the same adapter again, which would make the
        // RecyclerView rebind all of its rows.
        if (view.recyclerView().adapter !== adapter) view.recyclerView().adapter = adapter
        // A null anywhere along the chain gives an empty list, so an empty list is posted instead
        // of the call being skipped.
        val targets = chooser.chooserController?.chooserData?.targets?.configurableTargets.orEmpty()
        adapter.postItems(targets.map(::ConfigurableTargetItem))
    }
}

/** The same filling, run when the chooser starts or stops loading. */
class ChooserConfigurableTargetsStart(chooser: ChooserConfigurableTargets) :
    (ChooserView) -> Unit by ChooserConfigurableTargetsRefresh(chooser)
