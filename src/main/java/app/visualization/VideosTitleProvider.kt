/*
 * Wraps the videos title view, found by id in the section holder, in a new ConfiguratorTitleHolder
 * for the holder's lazy title.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R

class VideosTitleProvider(private val videosSectionHolder: VideosSectionHolder) : Function0<ConfiguratorTitleHolder> {
    override fun invoke(): ConfiguratorTitleHolder {
        return ConfiguratorTitleHolder(videosSectionHolder.findViewById(R.id.fragment_videos_title))
    }
}
