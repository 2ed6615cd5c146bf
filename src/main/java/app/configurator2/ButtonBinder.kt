/*
 * Maps a DrawingAction to a ButtonItem through the owner menu's createButtonView, always building
 * into the layout fixed at construction.
 */
package app.configurator2

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout

class ButtonBinder(
    private val owner: ConfiguratorMenu,
    private val layout: TalrerelButtonLayout
) : (DrawingAction) -> ButtonItem {

    override fun invoke(key: DrawingAction) = owner.createButtonView(key, layout)
}
