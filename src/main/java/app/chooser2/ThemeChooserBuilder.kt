/*
 * Adds one chooser item to data, for the current theme of the first selected configuration.
 */
package app.chooser2

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

/**
 * Adds the theme item of the first selected configuration's current theme, when it has one.
 */
class ThemeChooserBuilder(
  @JvmField val session: PartChooserPresenter,
  @JvmField val sections: List<Any>,
  @JvmField val data: ArrayList<PartChooserItem>
) : Function1<ChooserPresenter, Any?> {
  override fun invoke(presenter: ChooserPresenter): Any? {
    // With no selected configuration, nothing is added and invoke returns null.
    val configuration = presenter.model.currentState.selectedConfigurations.firstOrNull() ?: return null
    // A configuration with no fully loaded theme adds nothing either.
    val theme = configuration.themeInstance().lastFullyLoadedTheme() ?: return null
    // Returns add's result, which is true for an ArrayList.
    return data.add(PartChooserItem(theme))
  }
}
