/*
 * Supplies the videos container layout, found by id in the section holder. VideosSectionHolder
 * runs it once, through its lazy delegate.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelFrameLayout

class VideosContainerProvider(private val videosSectionHolder: VideosSectionHolder) : Function0<TalrerelFrameLayout> {
    override fun invoke(): TalrerelFrameLayout {
        return videosSectionHolder.findViewById(R.id.fragment_videos_container)
    }
}
