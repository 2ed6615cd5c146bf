/*
 * Looks up the fullscreen album pager in the details holder on each call; the result may be null.
 */
package datasheet.ui

import androidx.viewpager2.widget.ViewPager2
import com.talrerel.osmose.android.duvivier.R

internal class FullscreenAlbumPagerProvider(private val holder: DetailsViewHolder) : () -> ViewPager2? {
    override fun invoke(): ViewPager2? =
        holder.findView(R.id.fragment_fullscreen_album_pager)
}
