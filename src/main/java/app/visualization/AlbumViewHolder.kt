/*
 * Lazily resolved views of the album tool's photo list.
 */
package app.visualization

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Views of the album tool (fragment_album): the photo list and the text shown when it is empty,
 * each looked up on first access.
 */
class AlbumViewHolder(root: View) : ConfiguratorScreen(root) {

    /**
     * Found on first access and then cached.
     */
    val recycler: RecyclerView by lazy { findView<RecyclerView>(R.id.recycler) }

    /**
     * Uses the platform id android.R.id.empty, not an app id, for the empty text.
     */
    val emptyView: TalrerelTextView by lazy { findView<TalrerelTextView>(android.R.id.empty) }
}
