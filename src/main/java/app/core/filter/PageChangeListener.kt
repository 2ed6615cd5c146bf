/*
 * ViewPager2 calls onPageSelected with the new page index, which goes unchanged to the fragment as
 * the slide to open.
 */
package app.core.filter

import androidx.viewpager2.widget.ViewPager2
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

/** Opens the home slide that the pager settles on. */
class PageChangeListener(private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = fragment.openSlide(position)
}
