/*
 * Prepares the settings list in a FileSettingsHolder. The recycler gets a vertical linear layout
 * over the fragment's adapter, is registered in the fragment's cleanups and is attached. Its
 * styling then follows the controller's settings mode, and it takes focus last. Drawer mode gives
 * a darker background and uses the side margin as left and right padding. Visualization mode fixes
 * the width, makes the background transparent and clears all padding.
 */
package app.fragments.bindings

import androidx.recyclerview.widget.RecyclerView
import app.launch.UiUtils
import app.recycler.RecyclerConfigurator
import app.settings.SettingsController
import com.talrerel.osmose.android.activities.fragments.SettingsFragment
import com.talrerel.osmose.android.duvivier.R.color as ColorResources
import com.talrerel.osmose.android.duvivier.R.dimen as DimensionResources

internal class SettingsRecyclerSetup(
    private val fragment: SettingsFragment,
) : (FileSettingsHolder) -> Unit {
    override fun invoke(holder: FileSettingsHolder) {
        holder.recyclerView.let {
            it.setHasFixedSize(true)
            // Throws if the fragment's adapter is not set yet.
            val configurator = RecyclerConfigurator.createLinearRecycler(
                it,
                fragment.adapter!!,
                RecyclerView.VERTICAL,
            )
            fragment.cleanups.add(configurator)
            configurator.attach()
        }

        // The double bang throws if no SettingsController is set.
        val settingsController = fragment.settingsController!!
        when (settingsController.settingsMode) {
            SettingsController.Mode.DRAWER -> {
                holder.recyclerView.let {
                    it.setBackgroundColor(
                        UiUtils.getColorCompat(
                            holder.context,
                            ColorResources.background_darker,
                        ),
                    )
                    it.setPadding(
                        holder.resources.getDimensionPixelOffset(DimensionResources.settings_side_margin),
                        0,
                        holder.resources.getDimensionPixelOffset(DimensionResources.settings_side_margin),
                        0,
                    )
                }
            }
            SettingsController.Mode.VISUALIZATION -> {
                holder.recyclerView.let {
                    // getDimensionPixelSize rounds the dimension and gives at least one pixel for
                    // a nonzero value, while the padding above uses getDimensionPixelOffset, which
                    // truncates.
                    it.layoutParams.width = holder.resources
                        .getDimensionPixelSize(DimensionResources.visualization_settings_width)
                    // Assigning layoutParams back to the view requests a new layout so the changed
                    // width takes effect; changing the width field alone does not.
                    it.layoutParams = it.layoutParams

                    it.setBackgroundColor(
                        UiUtils.getColorCompat(
                            holder.context,
                            ColorResources.background_transparent,
                        ),
                    )
                    it.setPadding(0, 0, 0, 0)
                }
            }
        }
        // Focus is requested after styling in both modes.
        holder.recyclerView.requestFocus()
    }
}
