/*
 * Opens the furniture album over the description area. A replace transaction swaps a new
 * FurnitureAlbumFragment into the description container, tagged so RemoveAlbumFragment can find
 * it, and passes the navigation mode, targeted controller and starting photo index as arguments.
 */
package datasheet.ui

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.fragments.bindings.NavigationMode
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.activities.fragments.datasheet.FurnitureAlbumFragment
import com.talrerel.osmose.android.duvivier.R

internal class AlbumFragmentLauncher(
    private val initialPosition: Int,
    private val datasheetFragment: DatasheetFragment,
) : (DescriptionViewHolder, FragmentManager) -> Unit {

    /**
     * Call this function to show album fragment
     */
    override fun invoke(holder: DescriptionViewHolder, fragmentManager: FragmentManager) {
        // This must be non-null when invoked, otherwise the !! throws a NullPointerException
        // before any transaction starts.
        val args = datasheetFragment.targetedController!!

        fragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(
                R.id.fragment_description_container,
                FurnitureAlbumFragment().apply {
                    arguments = Bundle().apply {
                        BaseFragment.putOpeningArgs(
                            this,
                            if (args.isInDrawer) NavigationMode.DRAWER else NavigationMode.NORMAL,
                            args,
                        )
                        // AlbumInitialPositionSetter reads this back and ignores 0, so position 0
                        // simply leaves the pager on its first page.
                        putInt("INITIAL_POSITION_KEY", initialPosition)
                    }
                }, "FurnitureAlbumFragmentTag"
            ).commit()
    }
}
