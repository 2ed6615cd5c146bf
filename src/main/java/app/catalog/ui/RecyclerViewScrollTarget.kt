/*
 * Hands back the RecyclerView given at construction whatever screen is passed; the screen argument
 * is ignored.
 */
package app.catalog.ui

import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen

class RecyclerViewScrollTarget(
    private val view: RecyclerView
) : (ConfiguratorScreen) -> RecyclerView {
    override fun invoke(screen: ConfiguratorScreen): RecyclerView {
        return view
    }
}
