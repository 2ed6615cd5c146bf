/*
 * Hosts the button layouts and an inflated help panel for step-by-step help, and places that panel
 * beside a target inside a button layout, with a triangular arrow path pointing at it. Callers set
 * helpViewSize and helpStep, and optionally cachedBounds. onMeasure then caps the panel at
 * helpViewSize, and onLayout places it at cachedBounds or at bounds from computeHelpBounds.
 * computeHelpBounds reads measuredWidth and measuredHeight, so a measure pass must come first.
 * While helpStep is set, touches outside the panel are intercepted and consumed, and highlightPath
 * is drawn over everything with two paints whose alpha animateAlpha fades.
 */
package com.talrerel.osmose.android.util.views.layouts

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import app.chooser.ToggleListener as AutoHelpCheckListener
import app.launch.UiUtils
import app.overlay.ContainerAnimationListener
import app.overlay.HelpStep
import app.overlay.HelpAnchor
import app.overlay.HelpTarget
import app.overlay.OverlaySide
import app.prefs.AppPreferences
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers
import kotlin.math.max

class TalrerelButtonContainer(context: Context, attrs: AttributeSet) :
	FrameLayout(context, attrs) {
	/**
	 * While non-null, onLayout places the help panel, touches outside the panel are intercepted,
	 * and clicks and touches report as handled. removeAllViews resets it to null.
	 */
	var helpStep: HelpStep? = null
	/**
	 * x is the panel's width and y its height. onMeasure uses them as AT_MOST limits, and onLayout
	 * passes them to computeHelpBounds as (height = y, width = x).
	 */
	val helpViewSize = Point()
	/**
	 * Both coordinates get the same pixel size in init. x is the arrow's depth when it points left
	 * or right, and its base width when it points up or down; y is the reverse.
	 */
	private val arrowSize = Point()
	/**
	 * Gap in pixels added between the target's edge and the arrow when the arrow centre is placed.
	 */
	private var arrowDistance = 0
	/**
	 * Sets started by animateAlpha. Each call cancels and clears them before starting a new one.
	 */
	private val runningSets = ArrayList<Animator>()
	private val animators = ArrayList<Animator>()
	/**
	 * Cancelled and emptied by cancelAnimations; nothing in this class adds to it.
	 */
	val viewAnimators = ArrayList<ViewPropertyAnimator>()
	/**
	 * Left, top, right, bottom last computed in onLayout. It is stored only when cachedBounds is
	 * null.
	 */
	var computedBounds: Array<Int>? = null
	/**
	 * When non-null, onLayout uses these bounds as they are and skips computeHelpBounds.
	 */
	var cachedBounds: Array<Int>? = null
	/**
	 * When false, onLayout leaves the panel where it was, even with a help step set.
	 */
	var canLayoutHelp = true
	val highlightPath: Path = Path()
	private val fillPaint: Paint = Paint()
	/**
	 * Copied from fillPaint while that paint is still unconfigured, so settings made later in
	 * init, such as anti-aliasing, apply to fillPaint alone.
	 */
	private val strokePaint = Paint(fillPaint)
	var bigHelpView: View? = null
	/**
	 * 8dp in pixels, set in init. It shifts the arrow and its base for the RIGHT and TOP sides.
	 */
	private var dpOffset = 0

	/**
	 * Posts on the main looper. cancelAnimations drops every pending callback and message on it.
	 */
	private val handler: Handler = Handler(Looper.getMainLooper())

	/** The help's paints, animators and handler under the names the help step display reads. */
	val iconColor: Paint get() = fillPaint
	val dimmingColor: Paint get() = strokePaint
	val animatorSets: ArrayList<Animator> get() = runningSets
	val helpHandler: Handler get() = handler

	/**
	 * Fades both paints from their current alpha, not from a fixed start, so an interrupted fade
	 * resumes where it stopped. For example, with alpha at 255, animateAlpha(0, 100) waits 100 ms
	 * and then decelerates to 0 over 400 ms.
	 */
	fun animateAlpha(alpha: Int, delay: Int) {
		for (s in runningSets)
			s.cancel()
		runningSets.clear()

		val s = AnimatorSet()
			.setDuration(400)
		s.startDelay = delay.toLong()
		s.interpolator = DecelerateInterpolator()
		val aFrom = fillPaint.alpha
		val extrude = ObjectAnimator
			.ofInt(fillPaint, "alpha", aFrom, alpha)
		val strokeEx = ObjectAnimator
			.ofInt(strokePaint, "alpha", strokePaint.alpha, alpha)
			.setDuration(400)

		extrude.addUpdateListener(ContainerAnimationListener(this, 2))
		strokeEx.addUpdateListener(ContainerAnimationListener(this, 3))

		s.playTogether(extrude, strokeEx)
		s.start()
		runningSets.add(s)
	}


	/**
	 * Throws IndexOutOfBoundsException when no button layout sits on that side.
	 */
	fun getButtonLayout(side: OverlaySide): TalrerelButtonLayout {
		return findButtonLayouts(side)[0] as TalrerelButtonLayout
	}

	/**
	 * Looks only at direct children of the controls container, in child order. A null side matches
	 * every button layout, and a missing container gives an empty list.
	 */
	fun findButtonLayouts(side: OverlaySide?): ArrayList<View> {
		val bl = ArrayList<View>()
		val controlsContainer =
			findViewById<ViewGroup>(R.id.fragment_visualization_controls_container)
		if (controlsContainer != null) {
			val childCount = controlsContainer.childCount
			for (i in 0 until childCount) {
				val child =
					controlsContainer.getChildAt(i)
				if (child is TalrerelButtonLayout && (side == null || side === child.position)) {
					bl.add(child)
				}
			}
		}

		return bl
	}

	init {
		val arrow = resources.getDimensionPixelOffset(R.dimen.visualization_step_by_step_help_arrow_size)
		// Indexed assignment calls Point.set(x, y), so both arrow dimensions take this one size.
		arrowSize[arrow] = arrow
		this.arrowDistance = resources
			.getDimensionPixelOffset(R.dimen.visualization_step_by_step_help_arrow_distance)

		fillPaint.isAntiAlias = true
		fillPaint.color =
			UiUtils.getColorCompat(this.context, R.color.button_themable_neutral_background)
		fillPaint.style = Paint.Style.FILL_AND_STROKE
		fillPaint.pathEffect = CornerPathEffect(6f)

		strokePaint.color =
			UiUtils.getColorCompat(this.context, R.color.button_themable_neutral_stroke_color)
		strokePaint.strokeWidth = 1f
		strokePaint.style = Paint.Style.STROKE

		// With attachToRoot true, inflate returns this container, so the panel is looked up among
		// the new children.
		val parent = LayoutInflater.from(this.context)
			.inflate(R.layout.fragment_visualization_step_help, this, true)
		bigHelpView = parent.findViewById(R.id.fragment_visualization_step_help)
		bigHelpView!!.visibility = GONE

		// add the "do not display anymore" switch
		val autoDisplaySwitch = bigHelpView!!.findViewById<SwitchCompat>(R.id.never_display_switch)
		// The switch and divider are shown only when this resource flag is true. The switch starts
		// from the stored preference, and its changes go to the listener.
		if (resources.getBoolean(R.bool.enable_configurator_auto_help_in_ar)) {
			autoDisplaySwitch.visibility = VISIBLE
			bigHelpView!!.findViewById<View>(R.id.fragment_visualization_step_help_bottom_divider).visibility =
				VISIBLE
			autoDisplaySwitch.text = TextHelpers.stringOf(
				context, R.string.do_not_display_anymore
			)
			autoDisplaySwitch.isChecked = AppPreferences.getBoolean(
				context, "NEVER_DISPLAY_AUTO_HELP_IN_AR"
			)
			autoDisplaySwitch.setOnCheckedChangeListener(
				AutoHelpCheckListener(1)
			)
		}

		dpOffset = AdapterHelpers.toPixels(this.context, TypedValue.COMPLEX_UNIT_DIP, 8f).toInt()
		// ViewGroups skip their own drawing by default; without this, draw would not paint
		// highlightPath. Disabling clipping lets children draw past their bounds.
		this.setWillNotDraw(false)
		clipChildren = false
		clipToPadding = false
	}

	override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
		// keep the big help view always on top of the added children
		super.addView(child, index, params)
		// Keeps the panel last in child order, so it draws above later children. During the
		// inflate in init the panel is still null, hence the safe call.
		bigHelpView?.bringToFront()

	}

	fun cancelAnimations() {
		handler.removeCallbacksAndMessages(null)
		for (s in animators)
			s.cancel()
		animators.clear()
		for (s in viewAnimators)
			s.cancel()
		viewAnimators.clear()
	}

	/**
	 * Computes the positions of the placeholder view
	 * and provides bounds for the big help view.
	 *
	 * @return A [Pair]
	 * of two things.
	 * - The first is an [Array] containing left, top, right and bottom of the bounds
	 * at which the big help view will be displayed.
	 * - The second is a [Path] to be filled and stroked with
	 * [.fillPaint] and [.strokePaint] respectively, it will be in coordinate space
	 * of this layout : it has to be displayed with the same alpha as the paints.
	 */
	fun computeHelpBounds(
		step: HelpStep,
		helpHeight: Int,
		helpWidth: Int
	): Pair<Array<Int>, Path?> {
		// all the following are in this layout coordinate space.
		var helpLeft = 0
		var helpRight = 0
		var helpTop = 0
		var helpBottom = 0
		var arrowCenterX = 0
		var arrowCenterY = 0
		// Used only by the CENTER and BOTTOM anchors, where the box spans targetRadius
		// horizontally and halfTargetDiameter vertically around its centre.
		val halfTargetDiameter = step.offsetX / 2
		val targetRadius = step.offsetY / 2

		when (step.anchor) {
			HelpAnchor.BUTTON -> {
				run {
					// find the button layout holding the step target view
					var target: View? = null
					var button: TalrerelButtonLayout? =
						null
					val itr =
						findButtonLayouts(null).iterator()
					// Stops at the first button layout whose targets contain step.target; a null
					// step.target throws here. If none matches, target stays null and the method
					// falls through to the empty result.
					while (itr.hasNext() && target == null) {
						button = itr.next() as TalrerelButtonLayout
						val key = step.target!!
						target =
							if (button.targets.containsKey(key)) button.targets[key]!!.view else null
					}
					if (button != null && target != null) {
						// check position
						val position = button.position
						// get the main button view
						val container = target?.findViewById<View>(R.id.fragment_visualization_controls_main)
						// get the paddings (to draw the help arrow around the visible part)
						var left = 0
						var top = 0
						var right = 0
						var bottom = 0
						var cx: Int
						var cy: Int
						// Insets of the main view inside the target, so the arrow points at the
						// visible part. Without that view, the whole target is used.
						if (container != null) {
							left = container.x.toInt()
							right = target.width - (container.width + left)
							top = container.y.toInt()
							bottom = target.height - (container.height + top)
						}
						// compute bounds
						val w = target!!.width - (left + right)
						val h = target.height - (top + bottom)
						// Moves from the target's coordinates into this layout's by adding the
						// button's position and padding.
						val tLeft = target.left + button.left + button.paddingLeft + left
						val tRight = tLeft + w
						val tTop = target.top + button.top + button.paddingTop + top
						val tBottom = tTop + h

						// init arrow center position
						if (button.position.isHorizontal) {
							// the arrow is horizontally centered (w / 2) for horizontal-sided buttons.
							cx = (tRight - tLeft) / 2 + tLeft
							cy = 0
						} else {
							// the arrow is vertically centered (h / 2) for vertical-sided buttons.
							cy = (tBottom - tTop) / 2 + tTop
							cx = 0
						}
						// correct previous with current position value.
						when (position) {
							OverlaySide.LEFT -> cx = tRight + arrowSize.x + arrowDistance
							OverlaySide.RIGHT -> cx = tLeft - arrowSize.x - arrowDistance + dpOffset
							OverlaySide.TOP -> cy = tBottom + arrowSize.y + arrowDistance + dpOffset
							OverlaySide.BOTTOM -> cy = tTop - arrowSize.y - arrowDistance
							else -> {}
						}

						helpTop = 0
						helpBottom = 0
						// Along the button's side, the panel is centred on the arrow and kept 10
						// px inside the edges. For example, width 400, cx 1000 and measuredWidth
						// 1080 give 800..1200, which is shifted by 130 to 670..1070.
						if (button.position.isHorizontal) {
							helpLeft = max(10, cx - helpWidth / 2)
							helpRight = helpLeft + helpWidth
							val maxRight = measuredWidth - 10
							if (helpRight > maxRight) {
								val correction = helpRight - maxRight
								helpRight -= correction
								helpLeft -= correction
							}
						} else {
							helpTop = max(10, cy - helpHeight / 2)
							helpBottom = helpTop + helpHeight
							val maxBottom = measuredHeight - 10
							if (helpBottom > maxBottom) {
								val correction = helpBottom - maxBottom
								helpBottom -= correction
								helpTop -= correction
							}
						}

						// correct previous with current position
						when (position) {
							OverlaySide.LEFT -> {
								helpLeft = cx
								helpRight = helpLeft + helpWidth
							}
							OverlaySide.RIGHT -> {
								helpRight = cx
								helpLeft = helpRight - helpWidth
							}
							OverlaySide.TOP -> {
								helpTop = cy
								helpBottom = helpTop + helpHeight
							}
							OverlaySide.BOTTOM -> {
								helpBottom = cy
								helpTop = helpBottom - helpHeight
							}
							else -> {}
						}

						// now that we have all these values, we just need to create the outline path and the bounds.

						// placeholder path
						val path = Path()
						when (position) {
							OverlaySide.LEFT -> {
								path.moveTo(
									(cx - this.arrowSize.x).toFloat(),
									cy.toFloat()
								) // pointing vertex
								path.lineTo(cx.toFloat(), (cy - this.arrowSize.y / 2).toFloat())
								path.lineTo(cx.toFloat(), (cy + this.arrowSize.y / 2).toFloat())
							}
							OverlaySide.RIGHT -> {
								path.moveTo(
									(cx + this.arrowSize.x - this.dpOffset).toFloat(),
									cy.toFloat()
								) // pointing vertex
								path.lineTo(
									(cx - this.dpOffset).toFloat(),
									(cy - this.arrowSize.y / 2).toFloat()
								)
								path.lineTo(
									(cx - this.dpOffset).toFloat(),
									(cy + this.arrowSize.y / 2).toFloat()
								)
							}
							OverlaySide.TOP -> {
								path.moveTo(
									cx.toFloat(),
									(cy - this.arrowSize.y + this.dpOffset).toFloat()
								) // pointing vertex
								path.lineTo(
									(cx - this.arrowSize.x / 2).toFloat(),
									(cy + this.dpOffset).toFloat()
								)
								path.lineTo(
									(cx + this.arrowSize.x / 2).toFloat(),
									(cy + this.dpOffset).toFloat()
								)
							}
							OverlaySide.BOTTOM -> {
								path.moveTo(cx.toFloat(), (cy + this.arrowSize.y).toFloat()) // pointing vertex
								path.lineTo(
									(cx - this.arrowSize.x / 2).toFloat(),
									cy.toFloat()
								)
								path.lineTo(
									(cx + this.arrowSize.x / 2).toFloat(),
									cy.toFloat()
								)
							}
							else -> {}
						}
						path.close()

						// bounds
						return Pair(arrayOf(
							helpLeft,
							helpTop,
							helpRight,
							helpBottom
						), path)
					}
				}
				// Reached when no button layout holds the target. onLayout skips the panel because
				// the array is not of size 4.
				return Pair(arrayOf<Int>(), null)
			}
			// For example, with offsetX 200 and offsetY 100 in a 1080×1920 layout, this gives
			// [490, 860, 590, 1060].
			HelpAnchor.CENTER -> {
				val cx2 = width / 2
				val cy2 = height / 2

				return Pair(arrayOf(
					cx2 - targetRadius,
					cy2 - halfTargetDiameter,
					cx2 + targetRadius,
					cy2 + halfTargetDiameter
				), null)
			}
			HelpAnchor.BOTTOM -> {
				val cx2 = width / 2
				// Places the box's bottom edge 12dp above the layout's bottom.
				val cy2 = height - AdapterHelpers.toPixels(this.context, TypedValue.COMPLEX_UNIT_DIP, 12f).toInt() - halfTargetDiameter

				return Pair(arrayOf(
					cx2 - targetRadius,
					cy2 - halfTargetDiameter,
					cx2 + targetRadius,
					cy2 + halfTargetDiameter
				), null)
			}
			else -> {
			}
		}

		// Any other anchor falls out of the when and ends here.
		throw IllegalArgumentException("Unsuported help position : " + step.anchor)
	}

	/**
	 * Other children fill the container. The panel is placed only while a step is set, and its
	 * bounds are recomputed on every pass unless cachedBounds is set.
	 */
	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		val childCount = childCount
		for (i in 0 until childCount) {
			val child = getChildAt(i)
			if (child === bigHelpView) {
				if (helpStep != null) {
					val bounds = cachedBounds
						?: computeHelpBounds(
							helpStep!!,
							helpViewSize.y, helpViewSize.x
						).first.also {computedBounds=it}

					// layout the big help view at the computed bounds
					if (bounds.size == 4 && canLayoutHelp) {
						child.layout(bounds[0], bounds[1], bounds[2], bounds[3])
						// Setting x and y to the layout position resets the panel's translation to
						// zero, since x is left plus translationX.
						child.x = bounds[0].toFloat()
						child.y = bounds[1].toFloat()
					}
				}
			}
			else
				child.layout(l, t, r, b)
		}
	}

	/**
	 * Takes the spec sizes whatever their mode. The panel is capped at helpViewSize, and every
	 * other child is measured to exactly this size.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val width = MeasureSpec.getSize(widthMeasureSpec)
		val height = MeasureSpec.getSize(heightMeasureSpec)
		setMeasuredDimension(width, height)

		val childCount = childCount
		for (i in 0 until childCount) {
			val child = getChildAt(i)
			if (child === bigHelpView) {
				child.measure(
					MeasureSpec.makeMeasureSpec(helpViewSize.x, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(helpViewSize.y, MeasureSpec.AT_MOST)
				)
			}
			else
				child.measure(
					MeasureSpec.makeMeasureSpec(
						measuredWidth,
						MeasureSpec.EXACTLY
					), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
				)
		}
	}

	override fun performClick(): Boolean {
		val superPerformClick = super.performClick()
		return helpStep != null || superPerformClick
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		val superOnTouchEvent = super.onTouchEvent(event)
		return helpStep != null || superOnTouchEvent
	}

	/**
	 * While a step is set, a touch strictly inside the panel reaches its children; any other touch
	 * is taken here and consumed by onTouchEvent, so controls underneath get nothing.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		if (helpStep != null)
			if (ev.x > bigHelpView!!.x && ev.x < bigHelpView!!.x + bigHelpView!!.width && ev.y > bigHelpView!!.y && ev.y < bigHelpView!!.y + bigHelpView!!.height)
				return false
			else
				return true
		return super.onInterceptTouchEvent(ev)
	}

	override fun draw(canvas: Canvas) {
		// Painting after super.draw puts the highlight over all children, the panel included.
		super.draw(canvas)
		if (!highlightPath.isEmpty) {
			canvas.drawPath(highlightPath, fillPaint)
			canvas.drawPath(highlightPath, strokePaint)
		}
	}

	override fun removeAllViews() {
		// Clearing the step first stops touch blocking once the children are gone.
		helpStep = null
		super.removeAllViews()
	}


	companion object {
		const val DEFAULT_INDEX = 0
	}
}
