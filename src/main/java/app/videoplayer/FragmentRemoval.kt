/*
 * Takes the player fragment out of the screen by committing a removal transaction on the fragment
 * manager it receives.
 */
package app.videoplayer

import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer

internal class FragmentRemoval(private val player: VideoPlayer) : (VideoViewHolder, FragmentManager) -> Unit {
    override fun invoke(viewHolder: VideoViewHolder, fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().remove(player).commit()
    }
}
