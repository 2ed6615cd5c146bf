/*
 * Binds a homepage slide's view holder in three steps. It loads the page photo through Glide,
 * positions and sizes the shortcut container according to the controller's homepage style, and
 * then appends one view per shortcut. The fragment's homePage and controller are read at bind
 * time. The style's enum ordinal picks the padding, orientation, container size, weight sum and
 * horizontal guide percent, which are applied together after the when block. If data or the photo
 * is missing, only the image is cleared.
 */
package app.core.filter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.android.cache.ErrorResult
import app.cache2.DocumentCache
import app.launch.PhotoStyleUtils.asThumbnail
import app.ui2.ClickDispatcher
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.fragments.home.SlideHomepageFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R

class BindHomepageSlideLambda (
    private val fragment: SlideHomepageFragment,
    private val inflater: LayoutInflater
) : (HomepageViewHolder) -> Unit {

    override fun invoke(holder: HomepageViewHolder) {
        holder.photo.fadeEnabled = true

        val homePage = fragment.homePage
        val controller = fragment.controller
        // If either value is null, nothing else is bound and the shortcut container is left
        // untouched.
        if (homePage == null || controller == null) {
            holder.photo.setImageBitmap(null)
        } else {
            val shortcuts = homePage.shortcuts
            val totalShortcutCount = shortcuts.size
            val photo = homePage.photo()
            // A page with no photo, or a photo without a url, also skips the shortcut layout, so
            // shortcuts are only shown alongside a photo.
            if (photo == null || photo.url() == null) {
                holder.photo.setImageBitmap(null)
            } else {
                holder.photo.setBackgroundResource(R.color.background)
                // Glide loads from the local path that DocumentCache gives for the photo's
                // document, not from the url checked above.
                val path = DocumentCache.getDocumentPath(photo.asDocument())
                var glide = Glide
                    .with(holder.context)
                    .load(path)
                    .apply(SlideHomepageFragment.centerCropOptions)
                // The builder returned by asThumbnail replaces the one just built, so the listener
                // below is attached to its result.
                glide = asThumbnail(glide)
                val photo = glide.listener(PhotoLoadListener(holder))
                holder.photo.set(photo)
                holder.photo.setOnClickListener(ClickDispatcher(fragment, 9))

                // Set shortcut view position
                val container = holder.shortcutContainer.getLayoutParams() as ConstraintLayout.LayoutParams
                // Centering the container on both guides means changing a guide's percent moves
                // the container; styles 0 and 11 replace the vertical anchors below.
                container.startToStart = holder.shortcutsVerticalGuide.id
                container.endToEnd = holder.shortcutsVerticalGuide.id
                container.topToTop = holder.shortcutsHorizontalGuide.id
                container.bottomToBottom = holder.shortcutsHorizontalGuide.id

                run {
                    val compact = holder.isCompact

                    var bottomPadding = 0
                    var topPadding = 0
                    var shortcutContainerWidth = ViewGroup.LayoutParams.WRAP_CONTENT
                    var shortcutContainerHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    // A weight sum of -1 stays for styles that set no row size; LinearLayout
                    // treats a non-positive sum as the total of its children's weights.
                    var shortcutsPerRow = -1
                    var orientation = LinearLayout.VERTICAL

                    // The vertical guide stays at the middle for every style; only the horizontal
                    // guide's percent varies per case.
                    val verticalPercent = 0.5f
                    var horizontalPercent = 0.5f
                    val style = controller.homepageStyle
                    // Shortcut layout depends on the homepage style
                    when (style.ordinal) {
                        0 -> {
                            // Compact layouts get 60dp bottom and no top padding, others get 40dp
                            // on each side, converted to pixels by AdapterHelpers.toPixels.
                            bottomPadding = AdapterHelpers.toPixels(holder.context, TypedValue.COMPLEX_UNIT_DIP, if (compact) 60f else 40f).toInt()
                            topPadding = AdapterHelpers.toPixels(holder.context, TypedValue.COMPLEX_UNIT_DIP, if (compact) 0f else 40f).toInt()
                            // Dropping the top anchor and tying the bottom to the parent pins the
                            // container to the bottom edge instead of centering it on the guide.
                            container.topToTop = ConstraintLayout.LayoutParams.UNSET
                            container.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            shortcutContainerHeight = if (compact) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                            orientation = if (compact) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                            // The weight sum is at least 3: with 2 shortcuts it is 3, with 5 it is
                            // 5.
                            shortcutsPerRow = Math.max(3, totalShortcutCount)
                            shortcutContainerWidth = ViewGroup.LayoutParams.MATCH_PARENT
                        }

                        1 -> {
                            horizontalPercent = 0.38f
                            orientation = LinearLayout.HORIZONTAL
                        }

                        // Ordinals 2 and 10 share one layout, as do 4, 8 and 9 below, which keep
                        // the default 0.5 guide.
                        2, 10 -> {
                            horizontalPercent = 0.57f
                            orientation = LinearLayout.HORIZONTAL
                        }

                        3 -> {
                            horizontalPercent = 0.7f
                            orientation = LinearLayout.HORIZONTAL
                        }

                        4, 8, 9 -> orientation = LinearLayout.HORIZONTAL

                        5 -> {
                            horizontalPercent = if (compact) 0.5f else 0.42f
                            orientation = LinearLayout.HORIZONTAL
                        }

                        6 -> {
                            orientation = if (compact) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                            // Here the row size depends only on compactness, 2 when compact and
                            // otherwise 3, whatever the shortcut count.
                            shortcutsPerRow = if (compact) 2 else 3
                            shortcutContainerWidth = ViewGroup.LayoutParams.MATCH_PARENT
                            shortcutContainerHeight = ViewGroup.LayoutParams.MATCH_PARENT
                        }

                        7 -> {
                            topPadding = AdapterHelpers.toPixels(holder.context, TypedValue.COMPLEX_UNIT_DIP, 80f).toInt()
                            shortcutContainerWidth = ViewGroup.LayoutParams.MATCH_PARENT
                        }

                        // Uses the same bottom anchoring as style 0, but with a fixed 40dp top and
                        // bottom padding and a full-size container whatever the compactness.
                        11 -> {
                            val margin = 40f
                            bottomPadding = AdapterHelpers.toPixels(holder.context, TypedValue.COMPLEX_UNIT_DIP, margin).toInt()
                            topPadding = AdapterHelpers.toPixels(holder.context, TypedValue.COMPLEX_UNIT_DIP, margin).toInt()
                            container.topToTop = ConstraintLayout.LayoutParams.UNSET
                            container.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            shortcutsPerRow = Math.max(3, totalShortcutCount)
                            shortcutContainerWidth = ViewGroup.LayoutParams.MATCH_PARENT
                            shortcutContainerHeight = ViewGroup.LayoutParams.MATCH_PARENT
                        }

                        12 -> {
                            horizontalPercent = 0.6f
                            orientation = LinearLayout.HORIZONTAL
                            shortcutContainerWidth = ViewGroup.LayoutParams.MATCH_PARENT
                            // The weight sum equals the shortcut count exactly; with no shortcuts
                            // it is 0, which LinearLayout treats like an unset sum.
                            shortcutsPerRow = totalShortcutCount
                        }

                        else -> throw ErrorResult(17)
                    }

                    (holder.shortcutsVerticalGuide.getLayoutParams() as ConstraintLayout.LayoutParams).guidePercent = verticalPercent
                    (holder.shortcutsHorizontalGuide.getLayoutParams() as ConstraintLayout.LayoutParams).guidePercent = horizontalPercent

                    // Styles that changed nothing get vertical orientation, no padding and
                    // wrap-content size from the defaults above.
                    holder.shortcutContainer.setOrientation(orientation)
                    holder.shortcutContainer.setPadding(0, topPadding, 0, bottomPadding)
                    holder.shortcutContainer.getLayoutParams().width = shortcutContainerWidth
                    holder.shortcutContainer.getLayoutParams().height = shortcutContainerHeight
                    holder.shortcutContainer.setWeightSum(shortcutsPerRow.toFloat())
                }

                // Each shortcut view gets its zero-based position and the total, for example
                // positions 0, 1 and 2 of 3, and is appended in list order.
                var index = 0
                for (shortcut in shortcuts) {
                    holder.shortcutContainer.addView(
                        SlideHomepageFragment.createShortcutView(
                            fragment,
                            controller,
                            shortcut,
                            inflater,
                            holder.shortcutContainer,
                            index++,
                            totalShortcutCount
                        )
                    )

                }

            }
        }
    }

}
