/*
 * Returns the RecyclerView given at construction for any screen passed in; the screen itself is
 * never read.
 */
package app.catalog.ui

import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen

class RecyclerScrollPositionRetriever(
    private val view: RecyclerView
) : (ConfiguratorScreen) -> RecyclerView {
    override fun invoke(screen: ConfiguratorScreen): RecyclerView {
        return view
    }
}
