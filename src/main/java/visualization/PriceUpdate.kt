/*
 * When applied to the recap holder, it shows the price container for non-null text and sets it to
 * GONE otherwise, so the row takes no space. It then passes the same text on to
 * ViewUtils.setOptionalText.
 */
package visualization

import android.view.View
import app.launch.ViewUtils
import app.visualization.RecapFragmentHolder

/**
 * Shows the recap's total price text; a null text hides the price row.
 */
class PriceUpdate(private val text: String?) : (RecapFragmentHolder) -> Unit {
    override fun invoke(holder: RecapFragmentHolder) {
        holder.priceContainer.visibility = if (text != null) View.VISIBLE else View.GONE
        ViewUtils.setOptionalText(holder.priceText, text)
    }
}
