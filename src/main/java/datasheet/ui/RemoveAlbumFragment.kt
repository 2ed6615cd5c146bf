/*
 * Removes the album fragment added by AlbumFragmentLauncher, found by the shared tag, with the
 * same fade animations; when none is present nothing happens.
 */
package datasheet.ui

import androidx.fragment.app.FragmentManager

object RemoveAlbumFragment : (DescriptionViewHolder, FragmentManager) -> Unit {
    override fun invoke(holder: DescriptionViewHolder, fragmentManager: FragmentManager) {
        val albumFragment = fragmentManager.findFragmentByTag("FurnitureAlbumFragmentTag")
        if (albumFragment != null) {
            fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .remove(albumFragment).commit()
        }
    }
}
