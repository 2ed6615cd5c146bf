/*
 * Refreshes a recap panel from its holder. It sets the title and expanded state, picks the action
 * steps for the current cart mode, and sizes the button row's weightSum. It then wires the action
 * click listener, sets a background that depends on the expanded state, and finally refreshes the
 * recap's content and layout.
 */
package app.visualization

import android.view.View
import app.db2.DataAccess
import app.core.options.CartMode
import app.launch.ProductFormResolver
import app.launch.UiUtils
import app.ui2.ClickDispatcher
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers

class ToolRecapUpdater(
    private val recap: ToolRecap,
    private val view: View,
) : (RecapFragmentHolder) -> Unit {
  override fun invoke(holder: RecapFragmentHolder) {
    holder.titleHolder.value.run {
      setText(TextHelpers.stringOfView(holder, R.string.selection), false)
      setExpanded(holder.expanded)
    }
    val resolver = ProductFormResolver.instance
    // The two resolver calls differ only in their second argument; a non-null result means that
    // form is available.
    val hasMainForm =
        resolver.resolveAvailableForm(true, false, null, recap.projectState) != null
    val hasSecondaryForm =
        resolver.resolveAvailableForm(true, true, null, recap.projectState) != null
    // CART keeps this default of 2 for its two steps; PROJECT recomputes the count; any other mode
    // throws.
    var numberOfDisplayedButtons = 2
    when (recap.mode) {
      CartMode.CART -> {
        recap.showStep(CartAction.ADD_TO_CART, 2)
        recap.showStep(CartAction.OPEN_CART, 2)
      }
      CartMode.PROJECT -> {
        val projectCreationEnabled = DataAccess.getVersionData().areProjectsDisplayed
        // Counts one for the main form, one for project creation, then one more for the secondary
        // form. Example: main and secondary forms present with projects hidden gives 1 + 1 = 2, so
        // both direct-send steps are shown. With nothing available the count is 0.
        numberOfDisplayedButtons =
          if (hasMainForm) if (projectCreationEnabled) 2 else 1
          else if (projectCreationEnabled) 1 else 0
        if (hasSecondaryForm) ++numberOfDisplayedButtons
        if (hasMainForm) recap.showStep(CartAction.DIRECT_SEND_MAIN, numberOfDisplayedButtons)
        if (hasSecondaryForm) recap.showStep(CartAction.DIRECT_SEND_SECONDARY, numberOfDisplayedButtons)
        if (projectCreationEnabled) recap.showStep(CartAction.PROJECT, numberOfDisplayedButtons)
      }
      else -> throw IllegalArgumentException("Unsuported mode : ${recap.mode}")
    }
    // The same count becomes the row's weightSum; a count of zero leaves the recap not ready.
    recap.isReady = numberOfDisplayedButtons > 0
    holder.buttonsLayout.value.weightSum = numberOfDisplayedButtons.toFloat()
    holder.actionButton.value.setOnClickListener(ClickDispatcher(recap, 11))
    val color = if (holder.expanded) R.color.background_darker else R.color.background_transparent
    val colorCompat =
      UiUtils.getColorCompat(holder.context, color)
    view.setBackgroundColor(colorCompat)
    recap.refreshContent()
    recap.updateLayout()
  }
}
