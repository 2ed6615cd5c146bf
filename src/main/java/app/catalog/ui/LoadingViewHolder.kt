/*
 * Screen holder for a loading state. onCreate wraps the loading layout in a fade animator and
 * fills in its text, while the recycler view is looked up lazily.
 */
package app.catalog.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R
import app.android.base.ConfiguratorScreen
import app.android.base.FadeAnimator

class LoadingViewHolder(root: View) : ConfiguratorScreen(root) {

    /**
     * Resolved through FurnitureRecyclerLookup on first access only, then reused.
     */
    val recyclerView: RecyclerView by lazy { FurnitureRecyclerLookup(this).invoke() }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadingHolder: FadeAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        val loadingText = getHolderFlavorString(R.string.loading)
        loadingHolder = FadeAnimator(findView(R.id.item_loading_layout)).apply {
            (view.findViewById<View>(R.id.item_loading_text) as TextView).text = loadingText
        }
    }
}
