/*
 * Screen holder for a catalog list. In onCreate it binds the recycler view and wraps the loading
 * layout in a FadeAnimator whose text shows the loading string.
 */
package app.catalog.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import app.android.base.FadeAnimator
import com.talrerel.osmose.android.duvivier.R

class CatalogRecyclerHolder(root: View) : ConfiguratorScreen(root) {

    /**
     * This is lateinit, so reading it before onCreate throws.
     */
    lateinit var recycler: RecyclerView
    /**
     * This stays null until onCreate has run, so callers must check it for null.
     */
    @JvmField var loadingHolder: FadeAnimator? = null

    override fun onCreate(bundle: Bundle?) {
        recycler = findViewById(R.id.recycler)
        val loadingText = resources.getString(R.string.loading)
        loadingHolder = FadeAnimator(
            rootView.findViewById(R.id.item_loading_layout)
        ).also {
            it.view.findViewById<TextView>(R.id.item_loading_text).text = loadingText
        }
    }

}
