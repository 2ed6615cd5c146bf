/*
 * Wraps the home fragment's root view and wires its parts: a panel controller, an item popup and
 * an arrow presenter, all built lazily, plus the slide pager created at construction. onCreate
 * orients the pager and places or removes the previous and next arrows for vertical, landscape or
 * portrait layouts. It then creates the sub-controllers and looks up the background and search
 * views. onDestroy unbinds the pager and tears the sub-controllers down. The lateinit search views
 * and defaultBackground are only usable after onCreate.
 */
package app.core.filter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.android.base.ConfiguratorScreen
import app.android.util.PhotoStyle
import app.catalog.items.HomeIconsPresenter
import app.core.filter.SliderArrowsFactoryLambda as HomeIconsFactoryLambda
import app.catalog.items.ItemPopupView
import app.launch.AnimationMode
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import com.talrerel.osmose.android.adapters.ViewPagerArrows as HomeSlidesPager
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

/**
 * Manages the different parts of the UI of the [HomeFragment].
 */
class HomePageView(root: View, private val vertical: Boolean, parent: Fragment) :
    ConfiguratorScreen(root) {
    val primaryLayout: NavigationController by lazy(
        HomeSlidesFactoryLambda(root)
    )
    val secondaryController: ItemPopupView by lazy(
        HomePopupFactoryLambda(this, parent)
    )
    val nextIconId: Int = R.id.fragment_home_next_icon
    val previousIconId: Int = R.id.fragment_home_previous_icon
    /**
     * Its factory receives this view, so building it lazily means it only sees the instance after
     * construction has finished.
     */
    val photoController: HomeIconsPresenter by lazy(
        HomeIconsFactoryLambda(root, this)
    )

    @JvmField
    val pager: HomeSlidesPager
    lateinit var searchButton: View
    lateinit var searchButtonContainer: View
    @JvmField
    var defaultBackground: TalrerelImageView? = null
    @JvmField
    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreate(bundle: Bundle?) {
        val noArrows = !resources.getBoolean(R.bool.enable_home_page_arrows)
        pager.pager.setOrientation(
            if (vertical) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL
        )
        // When the arrows resource is off, the pager arrows are disabled and any queued arrow
        // animation is played out.
        if (noArrows) {
            pager.enabled = false
            pager.arrows?.playPendingAnimations(AnimationMode.ANIMATE)
        }
        val next = findViewById(nextIconId) as TalrerelImageView
        val previous = findViewById(previousIconId) as TalrerelImageView
        // A vertical pager uses a single down arrow centred at the bottom, so the previous arrow
        // is removed from its parent.
        if (vertical) {
            val lp = next.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            next.setImageResource(R.drawable.ic_arrow_bottom_light)
            (previous.parent as ViewGroup).removeView(previous)
        } else {
            next.setImageResource(R.drawable.ic_arrow_right)
            previous.setImageResource(R.drawable.ic_arrow_left)
            // Horizontal arrows sit at the vertical centre of each side edge in landscape, and in
            // the bottom corners in portrait.
            if (isLandscape) {
                var lp = next.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
                lp = previous.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
            } else {
                var lp = next.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp = previous.layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        }
        // The presenter is created before bindArrows so the pager binds to a presenter that is
        // already set up; the panel controller and the popup are created after it.
        photoController.onCreate(bundle)
        pager.bindArrows(photoController)
        defaultBackground = findViewById(R.id.fragment_home_default_background) as TalrerelImageView
        primaryLayout.onCreate(bundle)
        secondaryController.onCreate(bundle)
        // The lateinit search views are assigned only here, so reading them before onCreate
        // throws.
        searchButton = findViewById(R.id.fragment_home_search_button)
        searchButtonContainer = findViewById(R.id.fragment_home_search_button_container)
    }

    override fun onDestroy() {
        // Unregisters the callback that HomeAfterLayoutAction stored, if any, and unbinds the
        // arrows before the sub-controllers are destroyed.
        pageChangeCallback?.let { callback -> pager.pager.unregisterOnPageChangeCallback(callback) }
        pager.bindArrows(null)
        photoController.onDestroy()
        primaryLayout.onDestroy()
        secondaryController.onDestroy()
    }

    companion object {
        @JvmField
        val centerCropOptions =
            PhotoStyleUtils.photoStyleOptions(PhotoStyle.CENTER_CROP).sizeMultiplier(UiUtils.defaultTextScale)

        /** The default background image, which is shown while the pager is hidden. */
        @JvmStatic
        fun getDefaultBackground(view: HomePageView): TalrerelImageView = view.defaultBackground!!
    }

    /**
     * The pager is built eagerly from the photo pager id because it is a non-null val that
     * onCreate and onDestroy use directly.
     */
    init {
        pager = HomeSlidesPager(root, R.id.fragment_home_photopager)
    }
}
