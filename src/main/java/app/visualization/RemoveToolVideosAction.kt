/*
 * Removes the fragment tagged tool_videos_fragment_tag through the controller's slide transaction,
 * with false as its second argument, and commits synchronously; if no fragment has that tag,
 * nothing happens.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object RemoveToolVideosAction : (VisualizationController, FragmentManager) -> Unit {

    override fun invoke(
        toolbox: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        var toolVideos = fragmentManager.findFragmentByTag("tool_videos_fragment_tag")
        if (toolVideos != null) {
            toolbox
                .beginSlideTransaction(
                    fragmentManager,
                    false
                )
                .remove(toolVideos)
                .commitNow()
        }
    }
}
