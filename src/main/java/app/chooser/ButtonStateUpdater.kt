/*
 * Syncs the back and search header controls with the result view's cached header state. Each
 * control is faded only when its wanted visibility differs from the flag the holder last recorded.
 */
package app.chooser

import app.launch.TransitionType
import app.launch.ViewAnimator
import app.presentation.state.HeaderAction
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.adapters.AdapterHelpers

internal class ButtonStateUpdater(private val container: Chooser_Container) :
    (ChooserSectionHolder) -> Unit {

    override fun invoke(holder: ChooserSectionHolder) {
        val resultView = container.resultView
        val currentState = resultView?.resultCache
        // A missing result view or cache counts as unchecked, so both controls fade out.
        val showBack = currentState?.isButtonChecked(HeaderAction.BACK) == true
        // toolsVisible and animating hold the last applied state, so repeated calls with the same
        // state start no new animation.
        if (holder.toolsVisible != showBack) {
            AdapterHelpers.bindDescription(
                ViewAnimator,
                holder.sectionHeaderLazy.value,
                if (showBack) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
            )
            holder.toolsVisible = showBack
        }

        val showSearch = currentState?.isButtonChecked(HeaderAction.SEARCH) == true
        if (holder.animating != showSearch) {
            ViewAnimator.createAnimation(
                holder.searchButton,
                if (showSearch) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
            ).start()
            holder.animating = showSearch
        }
        // Activated only while search is shown and the cache's tertiary set contains SEARCH. A
        // null set gives false.
        holder.searchButton.isActivated = showSearch && ((currentState?.tertiary as Set<*>?)?.contains(
            HeaderAction.SEARCH
        ) ?: false)
    }
}
