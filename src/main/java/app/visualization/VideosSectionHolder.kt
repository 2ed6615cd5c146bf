/*
 * Holds the videos section's views. The title, list, empty text and container are each looked up
 * lazily by a provider function on first access. onCreate builds the loading fade animator, sets
 * the localized loading and empty texts, and forwards creation to the title holder. onDestroy
 * passes teardown to that same title holder.
 */
package app.visualization

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.android.base.ConfiguratorScreen
import app.android.base.FadeAnimator
import com.talrerel.osmose.android.duvivier.R
import app.fragments.getHolderFlavorString

class VideosSectionHolder(root: View) : ConfiguratorScreen(root) {
    val videosTitle by lazy(VideosTitleProvider(this))
    val videosSection by lazy(RecyclerViewProvider(this))
    val emptyText by lazy(EmptyTextViewProvider(this))
    val videosContainer by lazy(VideosContainerProvider(this))
    var loadingHolder: FadeAnimator? = null
    /**
     * Throws if read before onCreate has set loadingHolder.
     */
    val loadingView: FadeAnimator get() = loadingHolder!!
    var titleExpanded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val loadingText = getHolderFlavorString(R.string.loading)
        val loadingLayout: View = rootView.findViewById(R.id.item_loading_layout)
        val holder = FadeAnimator(loadingLayout)
        (loadingLayout.findViewById<View>(R.id.item_loading_text) as TextView).text = loadingText
        loadingHolder = holder
        // Reading emptyText here triggers its lazy lookup during creation.
        emptyText.text = getHolderFlavorString(R.string.sentence_empty_generic)
        videosTitle.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        videosTitle.onDestroy()
    }
}
