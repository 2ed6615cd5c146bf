/*
 * Handles a click on a shade section by posting a ShadeRotationApplier to the primary model's part
 * chooser presenter. The kind set at construction picks the flag given to the applier: 0 passes
 * true, and any other value passes false. Before posting, it derives the auto-apply mode from the
 * shared toggle and the holder's apply-everywhere switch. Sections whose configuration kind is not
 * SHADES are ignored.
 */
package app.chooser

import android.view.View
import app.chooser2.ChooserSection
import app.chooser2.ChooserScope as ChooserSectionType
import app.chooser2.ShadeRotationApplier
import app.core.ServiceLocator
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import kotlin.jvm.internal.Ref

class ApplyEverywhereClickListener(val sectionData: ChooserSection, val toggle: Ref.BooleanRef, val holder: ChooserSectionHolder, val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                var controller = ServiceLocator.getPrimaryModel()
                var project = controller.partChooserPresenter
                // The mode is read at click time, so it reflects the toggle and the switch as they
                // are when the user taps, not when the listener was built.
                var mode = Chooser_Container.autoApplyMode(
                    toggle.element,
                    holder.getApplyEverywhereSwitch()
                                )
                if (sectionData.chooserConfiguration.kind !== ChooserSectionType.SHADES) {
                    return
                }
                var request = ShadeRotationApplier(sectionData, project, true, mode)
                project.post(request)
            }
            else -> {
                var controller = ServiceLocator.getPrimaryModel()
                var project = controller.partChooserPresenter
                var mode = Chooser_Container.autoApplyMode(
                    toggle.element,
                    holder.getApplyEverywhereSwitch()
                                )
                if (sectionData.chooserConfiguration.kind != ChooserSectionType.SHADES) {
                    return
                }
                var request = ShadeRotationApplier(sectionData, project, false, mode)
                project.post(request)
            }
        }
    }
}
