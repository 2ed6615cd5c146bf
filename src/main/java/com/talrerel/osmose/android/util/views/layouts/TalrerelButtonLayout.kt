/*
 * Lays out groups of help buttons along one side of the view, giving each group's first button a
 * cell on that side and stacking the group's later buttons outward from it. Groups are registered
 * with insertGroup, which fills the lookup maps and adds each button view as a child. onMeasure
 * calls measureGroups, which records the first-button and whole-group extents in the shared
 * content bounds. onLayout then calls layoutGroups once, or twice for split alignment, which reads
 * those bounds through the shared layout cursor. replaceGroup animates an old group's buttons out,
 * keeping them in pendingViews so layout keeps placing them, and swaps the new group's buttons in
 * at the same list index.
 */
package com.talrerel.osmose.android.util.views.layouts

import android.util.TypedValue
import app.configurator2.DrawingAction
import app.configurator2.RunnableAction
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.google.common.collect.Maps
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import app.overlay.BordersEnabledFlag
import app.overlay.ButtonPlacement
import app.overlay.ContentBounds
import app.overlay.HelpGroup
import app.overlay.HelpStyle
import app.overlay.HelpTarget
import app.overlay.LayoutCursor
import app.overlay.NoOpAction
import app.overlay.NoOpCallback
import app.overlay.OverlayAlignment
import app.overlay.OverlaySide
import app.overlay.RemoveHelpViewAction
import app.overlay.OverlayItem as SizeListener
import app.overlay.SwapHelpViewAction
import app.cache.service.ResourceStyleables
import app.launch.TransitionType
import app.launch.UiUtils
import app.launch.ViewAnimator
import app.launch.ViewUtils
import app.visualization.IndexedOwner as CenterViewSizeListener
import app.visualization.VisualizationController
import kotlin.math.max
import kotlin.math.min

/**
 * Reads its side from a styled attribute, so it must be inflated with an AttributeSet, and it
 * assumes every child carries MarginLayoutParams.
 */
class TalrerelButtonLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    // Button layout state
    lateinit var position: OverlaySide
        private set
    /**
     * Chosen alignment of the groups along the side; effectiveRepartition may override it at
     * measure and layout time.
     */
    private var repartition: OverlayAlignment = OverlayAlignment.EVEN
    /**
     * STRECH makes onMeasure run a second pass that forces children to the measured first-button
     * cross size.
     */
    private var expandPolicy: HelpStyle = HelpStyle.CLASSIC
    private var heightSpec: Int = 0
    /**
     * The first-button height from the last measure; layoutGroups subtracts it from the view
     * height to place the border line.
     */
    private var contentPadding: Int = 0
    /** The height of the buttons' row, as last measured; the bottom bar background follows it. */
    @JvmField var buttonsHeight: Int = 0
    /**
     * Built by layoutGroups only for EVEN alignment with borders on, and drawn by onDraw.
     */
    private var borderPath: Path? = null
    /**
     * Buttons still animating out of a replaced group; every layoutGroups pass positions them
     * after the live groups.
     */
    private val pendingViews = ArrayList<ButtonPlacement>()

    // Step layout state
    val groups = ArrayList<HelpGroup>()
    private val groupMap = HashMap<DrawingAction, HelpGroup>()
    /**
     * Filled by insertGroup and cleared only by removeAllViews, so entries for replaced steps
     * remain.
     */
    private val buttonMap = HashMap<DrawingAction, HelpTarget>()

    /** The help targets of the buttons, by key. */
    val targets: Map<DrawingAction, HelpTarget>
        get() = buttonMap

    /**
     * Returns the same map as targets, not a copy.
     */
    val buttons: Map<DrawingAction, HelpTarget>
        get() = buttonMap
    /**
     * Holds the extents from measureGroups and the content rectangle from layoutGroups, so layout
     * must follow a measure.
     */
    private val content = ContentBounds()
    /**
     * Scratch state reused for every group in one layout pass: cell size, flow direction,
     * insertion cursor, first-button box and previous-button box.
     */
    private val layoutCursor = LayoutCursor()

    // Feature flags & listeners
    private val enableBorders: Boolean by lazy(BordersEnabledFlag(this))
    /**
     * Must be a CenterViewSizeListener at measure time, since onMeasure casts it.
     */
    private var sizeListener: SizeListener? = null
    /**
     * Created only when borders are enabled; onDraw dereferences it only under the same flag.
     */
    private var borderPaint: Paint? = null

    init {
        // Children sliding out past the layout's bounds or padding during animations are not
        // clipped.
        clipChildren = false
        clipToPadding = false

        if (enableBorders) {
            // A ViewGroup skips onDraw by default; the border path needs it.
            setWillNotDraw(false)
            borderPaint = Paint().apply {
                isAntiAlias = true
                color = UiUtils.getColorCompat(context, R.color.primaryTextColor)
                style = Paint.Style.STROKE
                // One dip is truncated to whole pixels, e.g. density 2.625 gives 2.625 and a 2px
                // stroke.
                strokeWidth = AdapterHelpers.pixels(context, TypedValue.COMPLEX_UNIT_DIP, 1f).toInt().toFloat()
            }
        }

        // Index 0 of the styled attributes selects the side, defaulting to 0; the value is clamped
        // into the enum range, so a negative value picks the first side and an oversized one the
        // last, and the array is recycled before use.
        position = context.obtainStyledAttributes(attrs, ResourceStyleables.SHADOW_ATTRS).run {
            val effectivePosition = getInt(0, 0)
            recycle()
            OverlaySide.values()[effectivePosition.coerceAtLeast(0).coerceAtMost(OverlaySide.values().size - 1)]
        }
    }

    /**
     * Only margin params are accepted; measureGroups and layoutGroups cast every child's params to
     * MarginLayoutParams.
     */
    override fun checkLayoutParams(p: LayoutParams): Boolean = p is MarginLayoutParams

    fun addGroup(group: HelpGroup) {
        // Appending at groups.size puts the group last in layout order.
        insertGroup(group, groups.size)
    }

    /**
     * index must lie in 0..groups.size, or the list insertion throws. A second group with the same
     * identifier replaces the map entry while both stay in the list. Every step view is added as a
     * child, so a view that already has a parent makes addView throw.
     */
    fun insertGroup(
        group: HelpGroup,
        index: Int
    ) {
        groups.add(index, group)
        groupMap[group.groupIdentifier] = group
        group.steps.forEach { help: HelpTarget ->
            buttonMap[help.identifier] = help
            addView(help.view)
        }
    }

    /**
     * Fade out animation
     *
     * @param help The button to hide
     * @param activeOverlay The active button (for sliding animations direction)
     * @param onEnd Callback when animation is complete.
     */
    private fun animateButton(
        help: HelpTarget,
        activeOverlay: HelpTarget?,
        top: Int,
        bottom: Int,
        animate: Boolean,
        onEnd: (() -> Unit)?
    ) {
        // Gives the callback a non-null value so both branches below can call it unconditionally.
        val onEnd: () -> Unit = onEnd ?: NoOpCallback
        val overlay = help.view
        // When animating, the view stays a child and is tracked in pendingViews until
        // RemoveHelpViewAction runs at the end of the fade.
        if (animate) {
            val pending = ButtonPlacement(overlay, top, bottom)
            pendingViews.add(pending)
            // The old group's active button only fades, while the others also slide toward the
            // anchored side.
            if (help !== activeOverlay) {
                val hideAll = ViewAnimator.createAnimation(overlay, sideDirection)
                hideAll.interpolator = DecelerateInterpolator(1.9f)
                hideAll.duration = 250L
                hideAll.start()
            }
            val secondHide: ViewAnimator = ViewAnimator.createAnimation(overlay, TransitionType.ALPHA_OUT)
            secondHide.duration = 250L
            secondHide.hideOnEnd = true
            secondHide.onEnd = RemoveHelpViewAction(this, pending, help, onEnd)
            secondHide.start()
        } else {
            // Without animation the view is detached at once and the callback runs synchronously,
            // before this method returns.
            removeView(overlay)
            onEnd()
        }
    }

    /**
     * SIDES splits groups into a START half and an END half, and is kept only for at most two
     * groups; with three or more it falls back to EVEN.
     */
    private fun effectiveRepartition(): OverlayAlignment {
        val current = repartition
        return if (groups.size > 2 && current === OverlayAlignment.SIDES) {
            OverlayAlignment.EVEN
        } else {
            current
        }
    }

    /**
     * The cross axis fills the parent and the flow axis wraps content, chosen by the side's
     * orientation.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
        if (position.isHorizontal) {
            MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT)
        } else {
            MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
        }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    /**
     * The direction non-active buttons slide in animateButton; the companion exposes it to
     * callers.
     */
    private val sideDirection: TransitionType
        get() = when (position) {
            OverlaySide.LEFT ->
                TransitionType.TO_THE_LEFT
            OverlaySide.RIGHT ->
                TransitionType.TO_THE_RIGHT
            OverlaySide.TOP ->
                TransitionType.TO_THE_TOP
            OverlaySide.BOTTOM ->
                TransitionType.TO_THE_BOTTOM
        }

    /**
     * A negative fromIndex or toIndex leaves that end open, so (-1, -1) lays out all groups. For
     * two groups in SIDES mode, (-1, 1) takes group 0 and (1, -1) takes group 1. Relies on content
     * extents from the last measure, so it must run after onMeasure.
     */
    private fun layoutGroups(fromIndex: Int, toIndex: Int, layout: OverlayAlignment) {
        var groups: List<HelpGroup> = this.groups
        // Builds the half-open slice [fromIndex, toIndex) of the groups, keeping list order.
        if (toIndex >= 0 || fromIndex >= 0) {
            val sublist = ArrayList<HelpGroup>()
            var index = 0
            for (group in this.groups) {
                if (fromIndex < 0 || index >= fromIndex) {
                    if (toIndex < 0 || index < toIndex) {
                        sublist.add(group)
                    }
                }
                index++
            }
            groups = sublist
        }
        // Places the content rectangle against the anchored side, inside the padding. Its depth is
        // the measured first-button extent, e.g. for LEFT from paddingLeft to paddingLeft +
        // primaryWidth and the full padded height.
        when (position) {
            OverlaySide.LEFT -> content[paddingLeft, paddingTop, paddingLeft + content.primaryWidth] =
                measuredHeight - paddingBottom
            OverlaySide.RIGHT -> content[
                measuredWidth - paddingRight - content.primaryWidth,
                paddingTop,
                measuredWidth - paddingRight
            ] = measuredHeight - paddingBottom
            OverlaySide.TOP -> content[paddingLeft, paddingTop, measuredWidth - paddingRight] =
                paddingTop + content.primaryHeight
            OverlaySide.BOTTOM -> content[
                paddingLeft,
                measuredHeight - paddingBottom - content.primaryHeight,
                measuredWidth - paddingRight
            ] = measuredHeight - paddingBottom
            else -> {}
        }
        val count = groups.size
        val isHorizontal = position.isHorizontal
        // Local copy of the side, used for the cursor direction checks below.
        val position = position
        // EVEN with several groups splits the content into equal cells along the flow axis using
        // integer division, e.g. width 1000 and 3 groups gives 333px cells. Otherwise every group
        // gets one cell the size of the whole content area.
        if (count > 1 && layout === OverlayAlignment.EVEN) {
            if (isHorizontal) {
                layoutCursor.cellWidth = content.width / count
                layoutCursor.cellHeight = content.height
            } else {
                layoutCursor.cellWidth = content.width
                layoutCursor.cellHeight = content.height / count
            }
        } else {
            layoutCursor.cellWidth = content.width
            layoutCursor.cellHeight = content.height
        }
        // Flow runs left to right for LEFT, never for RIGHT, and for the other two sides unless
        // the alignment is END. END therefore packs groups from the far edge, e.g. TOP with END
        // flows right to left.
        layoutCursor.leftToRight = (
            position === OverlaySide.LEFT ||
                layout !== OverlayAlignment.END && position !== OverlaySide.RIGHT
            )
        layoutCursor.topToBottom = (
            position === OverlaySide.TOP ||
                layout !== OverlayAlignment.END && position !== OverlaySide.BOTTOM
            )
        // EVEN centres each first button in its cell on both axes; other alignments centre only on
        // the cross axis and pack along the flow axis using margins.
        layoutCursor.centerVertically = (layout === OverlayAlignment.EVEN || isHorizontal)
        layoutCursor.centerHorizontally = (layout === OverlayAlignment.EVEN || !isHorizontal)
        // The cursor starts at the content edge the flow begins from, e.g. content.right for
        // right-to-left.
        layoutCursor.cursorX = if (layoutCursor.leftToRight) content.left else content.right
        layoutCursor.cursorY = if (layoutCursor.topToBottom) content.top else content.bottom
        // Draws count + 1 cell outlines as a top edge plus a right edge, starting at x = 0 rather
        // than content.left, at y = height - contentPadding. E.g. cellWidth 100 and two groups
        // gives segments 0→100, 100→200 and 200→300, each dropping by cellHeight at its right end.
        if (enableBorders && layout === OverlayAlignment.EVEN) {
            val count1 = groups.size
            val fork = height - contentPadding
            check(layout === OverlayAlignment.EVEN) { "Cannot compute border for $layout" }
            val path = Path()
            val border = fork + 0f
            val offset = layoutCursor.cellHeight + border
            val xOffset = layoutCursor.cellWidth + 0f
            var startX = 0f
            var endX = xOffset
            for (i in -1 until count1) {
                path.moveTo(startX, border)
                path.lineTo(endX, border)
                path.lineTo(endX, offset)
                startX += xOffset
                endX += xOffset
            }
            borderPath = path
        }
        // When the flow is reversed, groups are visited last to first, so the last group takes the
        // far cell and on-screen order stays first to last. E.g. three groups flowing right to
        // left are visited 2, 1, 0.
        val progression = if (isHorizontal && !layoutCursor.leftToRight || !isHorizontal && !layoutCursor.topToBottom) {
            groups.indices.reversed()
        } else {
            groups.indices
        }
        for (i in progression) {
            val step = groups[i]
            // Empty groups are skipped and leave the cursor where it is.
            if (step.steps.isNotEmpty()) {
                val help0 = step.steps[0]
                // Set only if the group's first step is visible; otherwise stays null and the
                // cursor does not advance past this group.
                var params0: MarginLayoutParams? = null
                for (help in step.steps) {
                    val first = help === help0
                    val overlay = help.view
                    val visibility = overlay.visibility
                    if (visibility == View.GONE) {
                        continue
                    }
                    val lp: MarginLayoutParams = overlay.layoutParams as MarginLayoutParams
                    val side = this.position
                    // Position 0 is the group's first step, which goes into the current cell.
                    // Every later step is placed relative to the previous step's box.
                    when (step.steps.indexOf(help)) {
                        0 -> {
                            // The first step is clamped to its cell minus margins, e.g. measured
                            // width 200, cell 150 and margins 10 + 10 give 130.
                            val width =
                                min(overlay.measuredWidth, layoutCursor.cellWidth - (lp.leftMargin + lp.rightMargin))
                            val height = min(
                                overlay.measuredHeight,
                                layoutCursor.cellHeight - (lp.topMargin + lp.bottomMargin)
                            )
                            // Centring puts the button in the middle of the cell measured from the
                            // cursor. E.g. cursorX 0, cell 300 and width 100 give left 100;
                            // flowing right to left from cursorX 1000 gives right 900.
                            if (layoutCursor.centerHorizontally) {
                                if (layoutCursor.leftToRight) {
                                    layoutCursor.firstLeft = layoutCursor.cursorX + layoutCursor.cellWidth / 2 - width / 2
                                } else {
                                    layoutCursor.firstRight = layoutCursor.cursorX - layoutCursor.cellWidth / 2 + width / 2
                                }
                            } else if (layoutCursor.leftToRight) {
                                layoutCursor.firstLeft = layoutCursor.cursorX + lp.leftMargin
                            } else {
                                layoutCursor.firstRight = layoutCursor.cursorX - lp.rightMargin
                            }
                            if (layoutCursor.leftToRight) {
                                layoutCursor.firstRight = layoutCursor.firstLeft + width
                            } else {
                                layoutCursor.firstLeft = layoutCursor.firstRight - width
                            }
                            if (layoutCursor.centerVertically) {
                                if (layoutCursor.topToBottom) {
                                    layoutCursor.firstTop = layoutCursor.cursorY + layoutCursor.cellHeight / 2 - height / 2
                                } else {
                                    layoutCursor.firstBottom = layoutCursor.cursorY - layoutCursor.cellHeight / 2 + height / 2
                                }
                            } else if (layoutCursor.topToBottom) {
                                layoutCursor.firstTop = layoutCursor.cursorY + lp.topMargin
                            } else {
                                layoutCursor.firstBottom = layoutCursor.cursorY - lp.bottomMargin
                            }
                            if (layoutCursor.topToBottom) {
                                layoutCursor.firstBottom = layoutCursor.firstTop + height
                            } else {
                                layoutCursor.firstTop = layoutCursor.firstBottom - height
                            }
                        }
                        else -> {
                            // cl and ct are the vertical and horizontal centres of the previous
                            // step's margin box, and cw and ch are half this view's measured
                            // height and width. The step is laid out on that centre line, just
                            // past the previous box on the side away from the anchor. E.g. for
                            // LEFT with the previous box spanning x 10..65 and y 100..140, a
                            // 20px-high view with leftMargin 5 starts at x 70 with top 110 and
                            // bottom 130.
                            val cl = layoutCursor.childTop + (layoutCursor.childBottom - layoutCursor.childTop) / 2
                            val ct = layoutCursor.childLeft + (layoutCursor.childRight - layoutCursor.childLeft) / 2
                            val cw = overlay.measuredHeight / 2
                            val ch = overlay.measuredWidth / 2
                            when (side) {
                                OverlaySide.LEFT -> {
                                    layoutCursor.childLeft += lp.leftMargin
                                    layoutCursor.childRight = layoutCursor.childLeft + overlay.measuredWidth
                                    layoutCursor.childTop = cl - cw
                                    layoutCursor.childBottom = cl + cw
                                }
                                OverlaySide.RIGHT -> {
                                    layoutCursor.childRight -= lp.rightMargin
                                    layoutCursor.childLeft = layoutCursor.childRight - overlay.measuredWidth
                                    layoutCursor.childTop = cl - cw
                                    layoutCursor.childBottom = cl + cw
                                }
                                OverlaySide.TOP -> {
                                    layoutCursor.childTop += lp.topMargin
                                    layoutCursor.childBottom = layoutCursor.childTop + overlay.measuredHeight
                                    layoutCursor.childLeft = ct - ch
                                    layoutCursor.childRight = ct + ch
                                }
                                OverlaySide.BOTTOM -> {
                                    layoutCursor.childBottom -= lp.bottomMargin
                                    layoutCursor.childTop = layoutCursor.childBottom - overlay.measuredHeight
                                    layoutCursor.childLeft = ct - ch
                                    layoutCursor.childRight = ct + ch
                                }
                            }
                        }
                    }
                    if (first) {
                        params0 = lp
                    }
                    if (first) {
                        overlay.layout(
                            layoutCursor.firstLeft,
                            layoutCursor.firstTop,
                            layoutCursor.firstRight,
                            layoutCursor.firstBottom
                        )
                    } else {
                        overlay.layout(
                            layoutCursor.childLeft,
                            layoutCursor.childTop,
                            layoutCursor.childRight,
                            layoutCursor.childBottom
                        )
                    }
                    // Records this view's margin box, then collapses it onto its edge facing away
                    // from the anchored side. The next step therefore starts right after it, e.g.
                    // for TOP childTop becomes the bottom edge plus the bottom margin.
                    val cursorSide = this.position
                    layoutCursor.childLeft = overlay.left - lp.leftMargin
                    layoutCursor.childRight = overlay.right + lp.rightMargin
                    layoutCursor.childBottom = overlay.bottom + lp.bottomMargin
                    layoutCursor.childTop = overlay.top - lp.topMargin
                    when (cursorSide) {
                        OverlaySide.LEFT -> layoutCursor.childLeft = layoutCursor.childRight
                        OverlaySide.RIGHT -> layoutCursor.childRight = layoutCursor.childLeft
                        OverlaySide.TOP -> layoutCursor.childTop = layoutCursor.childBottom
                        OverlaySide.BOTTOM -> layoutCursor.childBottom = layoutCursor.childTop
                        else -> {}
                    }
                }
                // Moves the cursor to the next group. EVEN steps one cell and stops at the content
                // edge; other alignments step just past the first button plus its trailing margin,
                // e.g. firstRight 120 and rightMargin 8 give cursorX 128. Later steps of a group
                // never affect the advance.
                if (params0 != null) {
                    val hlayout = position.isHorizontal
                    when (layout) {
                        OverlayAlignment.EVEN -> if (hlayout) {
                            layoutCursor.cursorX = if (layoutCursor.leftToRight) {
                                (layoutCursor.cursorX + layoutCursor.cellWidth).coerceAtMost(content.right)
                            } else {
                                (layoutCursor.cursorX - layoutCursor.cellWidth).coerceAtLeast(content.left)
                            }
                        } else {
                            layoutCursor.cursorY = if (layoutCursor.topToBottom) {
                                (layoutCursor.cursorY + layoutCursor.cellHeight).coerceAtMost(content.bottom)
                            } else {
                                (layoutCursor.cursorY - layoutCursor.cellHeight).coerceAtLeast(content.top)
                            }
                        }
                        else -> if (hlayout) {
                            layoutCursor.cursorX = if (layoutCursor.leftToRight) params0.rightMargin + layoutCursor.firstRight else layoutCursor.firstLeft - params0.leftMargin
                        } else {
                            layoutCursor.cursorY = if (layoutCursor.topToBottom) params0.bottomMargin + layoutCursor.firstBottom else layoutCursor.firstTop - params0.topMargin
                        }
                    }
                }
            }
        }

        // Layout any views that are pending layout
        for (placement in pendingViews) {
            val overlay = placement.buttonView
            val height = overlay.measuredHeight
            val width = overlay.measuredWidth
            var top = placement.top
            var left = placement.left
            when (position) {
                OverlaySide.LEFT, OverlaySide.TOP -> {}
                OverlaySide.RIGHT -> left = content.totalWidth - placement.right - width
                OverlaySide.BOTTOM -> top = content.totalHeight - placement.bottom - height
            }
            overlay.layout(left, top, left + width, top + height)
        }
    }

    /**
     * Helper to measure help groups.
     *
     * @return the combined state flags from measuring all groups
     */
    private fun measureGroups(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        maxWidth: Int,
        maxHeight: Int
    ): Int {
        // The extents are reset because onMeasure may call this twice in one measure pass, and the
        // sums below would otherwise add to the previous pass.
        content.primaryWidth = 0
        content.totalWidth = 0
        content.primaryHeight = 0
        content.totalHeight = 0
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        var combinedState = 0
        for (step in groups) {
            var groupHeight = 0
            var groupWidth = 0
            var groupMaxHeight = 0
            var groupMaxWidth = 0
            // Only the step at list position 0 counts toward the primary extent, so a group whose
            // first step is GONE adds nothing to it.
            val count = step.steps.size
            for (j in 0 until count) {
                val fork = j == 0
                val help = step.steps[j]
                if (help.view.visibility == View.GONE) {
                    continue
                }
                val overlay = help.view
                val lp: MarginLayoutParams = overlay.layoutParams as MarginLayoutParams
                // A fixed size is clamped to the spec size; MATCH_PARENT gets the whole available
                // size minus margins, exactly; anything else gets the group spec passed in.
                val childHeightSpec = if (lp.height >= 0) {
                    MeasureSpec.makeMeasureSpec(min(height, lp.height), MeasureSpec.EXACTLY)
                } else {
                    if (overlay.layoutParams.height == LayoutParams.MATCH_PARENT) {
                        MeasureSpec.makeMeasureSpec(
                            maxHeight - lp.bottomMargin - lp.topMargin,
                            MeasureSpec.EXACTLY
                        )
                    } else {
                        heightMeasureSpec
                    }
                }
                val childWidthSpec = if (lp.width >= 0) {
                    MeasureSpec.makeMeasureSpec(min(width, lp.width), MeasureSpec.EXACTLY)
                } else {
                    if (overlay.layoutParams.width == LayoutParams.MATCH_PARENT) {
                        MeasureSpec.makeMeasureSpec(
                            maxWidth - lp.leftMargin - lp.rightMargin,
                            MeasureSpec.EXACTLY
                        )
                    } else {
                        widthMeasureSpec
                    }
                }
                overlay.measure(childWidthSpec, childHeightSpec)
                val childHeight = overlay.measuredHeight + lp.topMargin + lp.bottomMargin
                val childWidth = overlay.measuredWidth + lp.leftMargin + lp.rightMargin
                // With a horizontal side, a group's steps stack in height and its widest step sets
                // its width; otherwise the axes swap. The fork values describe the first step
                // alone.
                if (position.isHorizontal) {
                    if (fork) {
                        groupHeight += childHeight
                        groupWidth = max(groupWidth, childWidth)
                    }
                    groupMaxHeight += childHeight
                    groupMaxWidth = max(groupMaxWidth, childWidth)
                } else {
                    if (fork) {
                        groupHeight = max(groupHeight, childHeight)
                        groupWidth += childWidth
                    }
                    groupMaxHeight = max(groupMaxHeight, childHeight)
                    groupMaxWidth += childWidth
                }
                combinedState = combineMeasuredStates(combinedState, overlay.measuredState)
            }
            // Groups add up along the flow axis and take the maximum across it. E.g. with a
            // horizontal side, group A with steps 100x40 and 80x30 and group B with one 60x50 step
            // give primaryWidth 160, primaryHeight 50 and totalHeight 70.
            if (position.isHorizontal) {
                content.primaryWidth += groupWidth
                content.totalWidth += groupMaxWidth
            } else {
                content.primaryWidth = max(content.primaryWidth, groupWidth)
                content.totalWidth = max(content.totalWidth, groupMaxWidth)
            }
            if (position.isHorizontal) {
                content.primaryHeight = max(content.primaryHeight, groupHeight)
                content.totalHeight = max(content.totalHeight, groupMaxHeight)
            } else {
                content.primaryHeight += groupHeight
                content.totalHeight += groupMaxHeight
            }
        }
        return combinedState
    }

    /**
     * Performs a transition that morphs [groupKeyToReplace] to [group].
     *
     * If *groupKeyToReplace* is not found, [onEnd] is called and nothing is done.
     *
     * [onEnd] Callback for when the animation has ended, if one ran.
     */
    fun replaceGroup(
        groupKeyToReplace: DrawingAction,
        group: HelpGroup?,
        onEnd: RunnableAction?
    ) {
        // A missing key runs onEnd at once and changes nothing.
        val oldgroup = groupMap.remove(groupKeyToReplace)
        if (oldgroup == null) {
            onEnd?.invoke()
        } else {
            // Compared with equals; when the replacement equals the old group, old views are
            // removed without animation and the new ones are shown at full opacity.
            val differentGroups = oldgroup != group
            val index = groups.indexOf(oldgroup)
            groups.remove(oldgroup)
            // The index is taken before removal, so the new group lands in the same slot of the
            // layout order.
            groupMap.remove(oldgroup.groupIdentifier)
            val oldsteps = oldgroup.steps
            val activehelp = if (oldsteps.isEmpty()) null else oldsteps[0]
            // Old bounds are saved by step identifier, so a new step with a matching identifier
            // can start exactly where its predecessor sat.
            val originalLefts: HashMap<DrawingAction, Int> = Maps.newHashMapWithExpectedSize(oldsteps.size)
            val originalTops: HashMap<DrawingAction, Int> = Maps.newHashMapWithExpectedSize(oldsteps.size)
            val originalLs: HashMap<DrawingAction, Int> = Maps.newHashMapWithExpectedSize(oldsteps.size)
            val originalBottoms: HashMap<DrawingAction, Int> = Maps.newHashMapWithExpectedSize(oldsteps.size)
            val first = content.totalWidth
            val second = content.totalHeight
            for (i in 0 until oldsteps.size) {
                // With no replacement group, the last old button's fade carries onEnd; otherwise
                // the new buttons carry it.
                val animListener = if (group == null &&
                    i == oldsteps.size - 1
                ) {
                    onEnd
                } else {
                    null
                }
                val help = oldsteps[i]
                val overlay = help.view
                originalLefts[help.identifier] = overlay.left
                originalTops[help.identifier] = overlay.top
                originalLs[help.identifier] = overlay.right
                originalBottoms[help.identifier] = overlay.bottom
                // The current measured totals are handed over as the pending placement's
                // coordinates for layoutGroups to use.
                animateButton(help, activehelp, first, second, differentGroups, animListener)
            }

            if (group != null) {
                // Re-adds every new step view as a child and registers it in the lookup maps.
                insertGroup(group, index)
                val newsteps = group.steps
                val newactive = if (newsteps.isEmpty()) null else newsteps[0]
                for (i in 0 until newsteps.size) {
                    // Only the last new step reports completion, so a non-null group with no steps
                    // never invokes onEnd.
                    val animListener: (() -> Unit)? = if (i == newsteps.size - 1) onEnd else null
                    val help = newsteps[i]

                    // If there's an original layout for these, re-layout accordingly
                    val left = originalLefts[help.identifier]
                    val overlay = help.view
                    if (left != null) {
                        val top = originalTops[help.identifier]
                        val r = originalLs[help.identifier]
                        val b = originalBottoms[help.identifier]
                        overlay.layout(left, top!!, r!!, b!!)
                    }
                    // SwapHelpViewAction is deferred until the view has been laid out, so it sees
                    // real bounds.
                    if (help.visible) {
                        ViewUtils.runOnLayout(
                            overlay,
                            SwapHelpViewAction(help, newactive, this, animListener ?: NoOpAction)
                        )
                    } else {
                        var onEnd: (() -> Unit)? = animListener
                        // Make the views transparent but layout first
                        if (onEnd == null) {
                            onEnd = NoOpAction
                        }
                        if (differentGroups) {
                            overlay.alpha = 0f
                            ViewUtils.runOnLayout(
                                overlay,
                                SwapHelpViewAction(help, newactive, this, onEnd)
                            )
                        } else {
                            overlay.alpha = 1f
                            onEnd()
                        }
                    }
                }
            }
            // Triggers a fresh measure and layout so the new group is placed and the fading
            // buttons are repositioned.
            requestLayout()
        }
    }

    /**
     * Appends the keys in layout order without clearing the list first.
     */
    fun collectGroupKeys(keys: ArrayList<DrawingAction>) {
        for (group in groups) {
            keys.add(group.groupIdentifier)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Draws only the border path; the buttons draw themselves as children.
        if (enableBorders && borderPath != null) {
            canvas.drawPath(borderPath!!, borderPaint!!)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // SIDES lays out the first half of the groups as START and the rest as END, rounding the
        // first half down. With one group the START call gets an empty slice and the group goes to
        // the END side.
        if (effectiveRepartition() === OverlayAlignment.SIDES) {
            layoutGroups(
                -1,
                groups.size / 2,
                OverlayAlignment.START
            )
            layoutGroups(
                groups.size / 2,
                -1,
                OverlayAlignment.END
            )
        } else {
            layoutGroups(-1, -1, effectiveRepartition())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Stored as received and not read again in this class.
        heightSpec = heightMeasureSpec
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Along the flow axis the layout takes the full spec size; the cross size comes later from
        // the measured totals.
        var maxWidth = if (position.isHorizontal) widthSize else 0
        var maxHeight = if (position.isHorizontal) 0 else heightSize
        var measureSpecHeight = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
        var measureSpecWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST)
        // EVEN caps each child at an equal share of the flow axis, e.g. width 900 with 3 groups
        // lets each child be at most 300.
        if (groups.isNotEmpty() && effectiveRepartition() === OverlayAlignment.EVEN) {
            if (position.isHorizontal) {
                measureSpecWidth = MeasureSpec.makeMeasureSpec(
                    maxWidth / groups.size,
                    MeasureSpec.AT_MOST
                )
            } else {
                measureSpecHeight = MeasureSpec.makeMeasureSpec(
                    maxHeight / groups.size,
                    MeasureSpec.AT_MOST
                )
            }
        }
        var innerState = measureGroups(measureSpecWidth, measureSpecHeight, widthSize, heightSize)
        // STRECH re-measures with the cross dimension fixed to the largest first-button size, so
        // wrap-content first buttons all measure to the same cross size.
        if (expandPolicy === HelpStyle.STRECH) {
            if (position.isHorizontal) {
                measureSpecHeight = MeasureSpec.makeMeasureSpec(content.primaryHeight, MeasureSpec.EXACTLY)
            } else {
                measureSpecWidth = MeasureSpec.makeMeasureSpec(content.primaryWidth, MeasureSpec.EXACTLY)
            }
            innerState = measureGroups(measureSpecWidth, measureSpecHeight, widthSize, heightSize)
        }
        if (position.isHorizontal) {
            maxHeight = content.totalHeight
        } else {
            maxWidth = content.totalWidth
        }
        // The desired size is raised to the view's suggested minimums before resolving against the
        // parent specs.
        var dimensions = intArrayOf(
            maxOf(maxHeight, suggestedMinimumHeight),
            maxOf(maxWidth, suggestedMinimumWidth),
            innerState
        )
        // Holds the first-button height in both orientations; layoutGroups and the bottom bar use
        // it.
        contentPadding = content.primaryHeight
        buttonsHeight = contentPadding
        maxHeight = dimensions[0]
        maxWidth = dimensions[1]
        innerState = dimensions[2]
        setMeasuredDimension(
            resolveSizeAndState(maxWidth, widthMeasureSpec, innerState),
            resolveSizeAndState(maxHeight, heightMeasureSpec, innerState shl MEASURED_HEIGHT_STATE_SHIFT)
        )
        val listener = sizeListener
        if (listener != null) {
            // Index 0 sets the centre view's left margin to this layout's desired width and any
            // other index sets the right margin. The unresolved width is used, not the value
            // passed to setMeasuredDimension.
            val centerListener = listener as CenterViewSizeListener
            val owner = centerListener.owner
            when (centerListener.index) {
                0 -> {
                    val offset = owner.centerview
                    offset.leftMargin = maxWidth
                    offset.applyHorizontalMargins()
                }
                else -> {
                    val offset = owner.centerview
                    offset.rightMargin = maxWidth
                    offset.applyHorizontalMargins()
                }
            }
        }
    }

    /**
     * Clears the lookup state before the children so the maps and list never refer to detached
     * views; pendingViews is left as is.
     */
    override fun removeAllViews() {
        groups.clear()
        groupMap.clear()
        buttonMap.clear()
        super.removeAllViews()
    }

    /**
     * Takes effect at the next measure; no relayout is requested here.
     */
    fun setExpandPolicy(policy: HelpStyle) {
        expandPolicy = policy
    }

    /**
     * Takes effect at the next measure and layout; effectiveRepartition may still override it.
     */
    fun setRepartition(layout: OverlayAlignment) {
        repartition = layout
    }

    fun setSizeListener(listener: SizeListener?) {
        sizeListener = listener
    }

    override fun toString(): String {
        // Falls back to a fixed text if the side has not been assigned yet.
        return if (this::position.isInitialized) {
            position.name
        } else {
            "no position"
        }
    }

    /**
     * The MarginLayoutParams constructor taking plain LayoutParams copies only width and height,
     * so margins start at zero.
     */
    override fun generateLayoutParams(layoutParams: LayoutParams): LayoutParams {
        return MarginLayoutParams(layoutParams)
    }

    companion object {
        @JvmStatic
        fun fromSideOf(layoutView: TalrerelButtonLayout) = when (layoutView.position) {
            OverlaySide.LEFT, OverlaySide.RIGHT ->
                TransitionType.FROM_SIDE_HORIZONTAL
            OverlaySide.TOP, OverlaySide.BOTTOM ->
                TransitionType.FROM_SIDE_VERTICAL
        }

        @JvmStatic
        fun toTheSideOf(layoutView: TalrerelButtonLayout) = layoutView.sideDirection

        /**
         * Returns the live list itself, so callers see and change the layout's own pending
         * placements.
         */
        @JvmStatic
        fun pendingViewsOf(layoutView: TalrerelButtonLayout) = layoutView.pendingViews
    }
}
