/*
 * Builds a ButtonItem for a DrawingAction with the owner's createButtonView in a fixed layout; its
 * type fits MenuGroup.mapItems' factory parameter.
 */
package app.configurator2

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout

class ButtonBinderCopy(
    private val owner: ConfiguratorMenu,
    private val layout: TalrerelButtonLayout
) : (DrawingAction) -> ButtonItem {
    override fun invoke(key: DrawingAction) = owner.createButtonView(key, layout)
}
