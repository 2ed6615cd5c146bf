/*
 * Maps a configurator screen to its chooser list; the top-level value below is this same object,
 * so both names behave alike.
 */
package app.content

import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen

/**
 * The list of a chooser's content view.
 */
object FirstVisibleSelector : (ConfiguratorScreen) -> RecyclerView {
    /**
     * A screen that isn't a ChooserView throws ClassCastException here.
     */
    override fun invoke(screen: ConfiguratorScreen): RecyclerView = (screen as ChooserView).recyclerView()
}

/** The same list, read when scrolling back to the cached item. */
@JvmField
val ChooserConfigurableTargetsPrepare: (ConfiguratorScreen) -> RecyclerView = FirstVisibleSelector
