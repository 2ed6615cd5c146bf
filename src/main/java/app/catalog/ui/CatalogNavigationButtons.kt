/*
 * Binds the back, search and see-all navigation buttons of a catalog holder to the current
 * controller state. For each of the three actions, the checked flag is read from the result cache
 * and copied onto the button controller. Only a checked button gets further setup: back gets an
 * icon, search gets a click listener and tint, and see-all gets a click listener. The controller
 * lookup uses !!, so calling this when the fragment has no controller throws.
 */
package app.catalog.ui

import androidx.appcompat.content.res.AppCompatResources
import app.android.base.TintableView
import app.presentation.state.ButtonVisibilityController
import app.catalog.CatalogAction
import app.settings.CatalogController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.android.util.views.TalrerelImageButton

class CatalogNavigationButtons(
    private val fragment: CatalogFragment,
    private val item: CatalogItem,
) : (CatalogHolder) -> Unit {

    override fun invoke(holder: CatalogHolder) {
        val controller = CatalogFragment.getController(fragment)!!
        val state = controller.catalogData
        val buttons = holder.buttons.value as ButtonVisibilityController

        val backPressed = state.resultCache.isButtonChecked(CatalogAction.BACK)
        buttons.setButtonChecked(NavigationAction.BACK, backPressed)
        if (backPressed) {
            // A null search type and an empty history both leave previous as null, which shows the
            // close icon. When there is a previous entry, the left arrow is shown instead.
            val previous = state.searchType
                ?.peekPrevious()
            (holder.findButton(NavigationAction.BACK) as TalrerelImageButton)
                .setImageResource(if (previous == null) R.drawable.ic_action_close else R.drawable.ic_action_arrow_left)
        }

        val searchPressed = state.resultCache.isButtonChecked(CatalogAction.SEARCH)
        buttons.setButtonChecked(NavigationAction.SEARCH, searchPressed)
        if (searchPressed) {
            // Search and see-all use the same listener type and differ only in the last argument:
            // 0 here and 1 for see-all.
            holder.findButton(NavigationAction.SEARCH)
                .setOnClickListener(CatalogItemClickListener(fragment, item, 0))
            (buttons.getButtonView(NavigationAction.SEARCH) as TintableView).run {
                // Neutral themable colors are used when the secondary map holds a SEARCH key, and
                // opaque ones otherwise. The drawable tint uses the same resource as the top color
                // in both branches. The cast throws if secondary is not a Map.
                val isChecked = (state.resultCache.secondary as Map<*, *>).containsKey(CatalogAction.SEARCH)
                val context = holder.context
                val colors = AppCompatResources.getColorStateList(
                    context,
                    if (isChecked) R.color.buttons_themable_neutral_background else R.color.buttons_background_opaque,
                )
                val topColor = AppCompatResources.getColorStateList(
                    context,
                    if (isChecked) R.color.button_themable_neutral_top_color else R.color.buttons_background_opaque_top_color,
                )
                val drawableTint = AppCompatResources.getColorStateList(
                    context,
                    if (isChecked) R.color.button_themable_neutral_top_color else R.color.buttons_background_opaque_top_color,
                )
                setBackgroundTint(colors)
                setTopColor(topColor)
                setDrawableTint(drawableTint)
            }
        }

        val seeAllPressed = state.resultCache.isButtonChecked(CatalogAction.SEE_ALL)
        buttons.setButtonChecked(NavigationAction.SEE_ALL, seeAllPressed)
        if (seeAllPressed) {
            holder.findButton(NavigationAction.SEE_ALL)
                .setOnClickListener(CatalogItemClickListener(fragment, item, 1))
        }
    }
}
