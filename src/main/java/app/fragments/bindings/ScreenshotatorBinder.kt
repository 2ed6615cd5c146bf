/*
 * Wires up the screenshotator screen once its holder is ready. It rounds the toolbar, gallery and
 * several controls with a single radius, and most of the four boolean flags passed to roundCorners
 * follow holder.isLandscape. Most buttons and the root view share ScreenshotatorMenuListener, told
 * apart by the integer code passed in. The text tool, eraser and detailed-report switch get their
 * own handlers. The method ends by scheduling ScreenshotatorButtonsUpdater through runWhenActive,
 * which sets which tools are enabled.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment
import com.talrerel.osmose.android.duvivier.R
import app.launch.roundCorners
import app.prefs.AppPreferences

internal class ScreenshotatorBinder(private val fragment: ScreenshotatorFragment):
        (ScreenshotatorLazyHolder) -> Unit {

    override fun invoke (holder: ScreenshotatorLazyHolder): Unit = with (holder) {

        // getDimensionPixelOffset truncates the dimension to whole pixels before it becomes the
        // Float radius.
        val radius: Float = resources.getDimensionPixelOffset(R.dimen.button_rounded_radius).toFloat()

        toolbar.value.roundCorners(radius, true, true, holder.isLandscape, holder.isLandscape)
        gallery.value.roundCorners(radius, true, true, false, false)

        shareButton.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 4))
        deleteButton.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 5))
        renameButton.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 6))
        exportButton.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 7))

        zoomControl.value.roundCorners(radius, holder.isLandscape, holder.isLandscape, holder.isLandscape, holder.isLandscape)
        rotateControl.value.roundCorners(radius, holder.isLandscape, holder.isLandscape, false, false)

        with(reportDetailed) {
            // The switch starts from the saved CONFIGURATOR_SCRIPTS_DETAILED_REPORTS preference.
            // Later toggles are written only to holder.isDetailedReports.
            value.isChecked = AppPreferences.getBoolean(rootView.context, "CONFIGURATOR_SCRIPTS_DETAILED_REPORTS")
            value.setOnCheckedChangeListener { _, isChecked ->
                holder.isDetailedReports = isChecked
            }
        }

		filterControl.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 8))
        undoControl.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 9))
        redoControl.value.roundCorners(radius, holder.isLandscape, holder.isLandscape, holder.isLandscape, holder.isLandscape)

		saveControl.value.roundCorners(radius, holder.isLandscape, holder.isLandscape, false, false)
        closeControl.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 10))

        previewPanel.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 11))
        thumbnailStrip.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 12))

        colorPicker.value.roundCorners(radius, holder.isLandscape, holder.isLandscape, true, true)

        brushSize.value.roundCorners(radius, holder.isLandscape, holder.isLandscape, false, false)

        textTool.value.setOnClickListener(ScreenshotShareListener(fragment, holder, fragment))
        stickerTool.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 0))
		layerList.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 1))
        eraserTool.value.setOnClickListener { fragment.toggleEraser() }

        rootView.setOnClickListener(ScreenshotatorMenuListener(fragment, 2))
        historyList.value.setOnClickListener(ScreenshotatorMenuListener(fragment, 3))
        // Whether the text tool, sticker tool and layer list are enabled depends on script files
        // on disk, which the updater checks.
        fragment.runWhenActive(ScreenshotatorButtonsUpdater)
    }
}
