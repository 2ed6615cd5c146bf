/*
 * Stateless helpers exposed to Java through @JvmStatic, with many aliases that only forward to one
 * implementation such as applyTintAttributes, setRoundedCorners, runWhenLaidOut or
 * cancelAnimations. The transitions share one shape: cancel what runs, then in INSTANT mode set
 * the end state at once, else animate and set the end visibility in an end callback before onEnd.
 * setTextAnimated chains fadeOut, the text change and fadeIn; expand and collapse measure sizes
 * here and hand them to ViewSizeUpdater, AnimateSizeAction or ResizeAnimation.
 */
package app.launch

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ButtonStyle
import app.android.base.ShapeStyle
import app.android.base.TintableView
import com.google.android.material.snackbar.Snackbar

/**
 * The app's view helpers: tints, texts, layout callbacks, corners and the size, fade and slide
 * transitions that ViewAnimator runs.
 */
object ViewUtils {
    /**
     * Milliseconds for each half of a text change: fading out and fading in each take this long,
     * so a full change lasts about 300 ms.
     */
    private const val TEXT_FADE_DURATION = 150L

    //<editor-fold desc="Tints">
    /**
     * Returns the drawable wrapped with the tint (a copy when mutate is true, so other users of
     * the same drawable keep their colours); a null tint returns the drawable as it is.
     */
    @JvmStatic
    fun tintDrawable(drawable: Drawable?, tint: ColorStateList?, mutate: Boolean): Drawable? {
        // A null drawable stays null; a null tint returns the original drawable unwrapped and
        // untouched.
        if (drawable == null || tint == null) return drawable
        // DrawableCompat.wrap may return another object than it was given, so callers must use the
        // returned drawable, not their argument.
        val wrapped = DrawableCompat.wrap(if (mutate) drawable.mutate() else drawable)
        DrawableCompat.setTintList(wrapped, tint)
        return wrapped
    }

    @JvmStatic
    fun tintIcon(icon: Drawable?, tint: ColorStateList?, mutate: Boolean): Drawable? = tintDrawable(icon, tint, mutate)

    /**
     * Sets the background again, so that the view's setBackground applies its current tint.
     */
    @JvmStatic
    fun applyBackgroundTint(view: View, background: Drawable?) {
        view.background = background
    }

    @JvmStatic
    fun refreshBackground(view: View, background: Drawable?) = applyBackgroundTint(view, background)

    @JvmStatic
    fun clearTint(view: ImageView, tint: ColorStateList?) {
        // A null tint removes the image tint; clearing the colour filter afterwards drops any
        // filter set earlier, so only the tint list decides the colour.
        view.imageTintList = tint
        view.clearColorFilter()
    }

    /**
     * True everywhere except in the layout editor preview; isTintEnabled below gives the same
     * answer.
     */
    @JvmStatic
    fun isTintable(view: View): Boolean = !view.isInEditMode

    @JvmStatic
    fun isTintEnabled(view: View): Boolean = !view.isInEditMode

    /**
     * Reads android:backgroundTint and android:drawableTint from the layout attributes and hands
     * them to the view.
     */
    @JvmStatic
    fun applyTintAttributes(view: View, attrs: AttributeSet?) {
        // Nothing is read when there are no attributes or the view cannot take tints.
        if (attrs == null || view !is TintableView) return
        val array = view.context.obtainStyledAttributes(attrs, TINT_ATTRS)
        try {
            // Indices 0 and 1 follow the order of TINT_ATTRS; an unset attribute gives null and
            // leaves the view's current tint.
            array.getColorStateList(0)?.let { view.setBackgroundTint(it) }
            array.getColorStateList(1)?.let { view.setDrawableTint(it) }
        } finally {
            // Recycled in finally so the TypedArray goes back to its pool even if a setter throws.
            array.recycle()
        }
    }

    /**
     * readTintAttributes, readAttributes, applyViewAttributes and applyStyleAttributes all forward
     * to applyTintAttributes unchanged.
     */
    @JvmStatic
    fun readTintAttributes(view: View, attrs: AttributeSet?) = applyTintAttributes(view, attrs)

    @JvmStatic
    fun readAttributes(view: View, attrs: AttributeSet?) = applyTintAttributes(view, attrs)

    @JvmStatic
    fun applyViewAttributes(view: View, attrs: AttributeSet?) = applyTintAttributes(view, attrs)

    @JvmStatic
    fun applyStyleAttributes(view: View, attrs: AttributeSet?) = applyTintAttributes(view, attrs)

    // sorted, as obtainStyledAttributes needs: backgroundTint (16843883) before drawableTint (16843990)
    private val TINT_ATTRS = intArrayOf(android.R.attr.backgroundTint, android.R.attr.drawableTint)

    /**
     * Colours a button for its style: the themable styles take the theme's button colours.
     */
    @JvmStatic
    fun applyStyle(view: TintableView?, buttonStyle: ButtonStyle, shapeStyle: ShapeStyle) {
        // Returns without effect unless the TintableView is also a View.
        val target = view as? View ?: return
        // The same colour state list feeds both the top colour and the drawable tint below.
        val colors = AppCompatResources.getColorStateList(target.context, com.talrerel.osmose.android.duvivier.R.color.button_themable_default_top_color)
        view.setTopColor(colors)
        view.setDrawableTint(colors)
        // Only ROUNDED clips here, while the other applyStyle clips for ROUNDER as well.
        if (shapeStyle == ShapeStyle.ROUNDED) {
            target.clipToOutline = true
            target.outlineProvider = RoundedOutlineProvider(target.resources.getDimension(com.talrerel.osmose.android.duvivier.R.dimen.button_rounded_radius))
        }
    }

    /**
     * Applies a button decoration to the view (or to the owner when one is given): its tints,
     * shape, minimum size, padding and states.
     */
    @JvmStatic
    fun applyStyle(owner: View?, view: TintableView, style: app.launch.ButtonStyle) {
        // With an owner, tints go to view while size, padding, state and visibility go to owner;
        // example: a container passed as owner gets the minimum size and padding, the button
        // inside gets the tints.
        val target = owner ?: view as View
        view.setBackgroundTint(style.normalTint)
        view.setDrawableTint(style.normalTint)
        // -1 means keep the current minimum.
        if (style.minWidth != -1) target.minimumWidth = style.minWidth
        if (style.minHeight != -1) target.minimumHeight = style.minHeight
        // One positive value goes on all four sides; zero or less keeps the current padding.
        if (style.padding > 0) target.setPadding(style.padding, style.padding, style.padding, style.padding)
        target.isEnabled = style.enabled
        target.isClickable = style.clickable
        // A hidden style gives GONE, so the view also gives up its layout space.
        target.visibility = if (style.visible) View.VISIBLE else View.GONE
        // ROUNDED and ROUNDER both use the same button_rounded_radius dimension.
        if (style.shape == ShapeStyle.ROUNDED || style.shape == ShapeStyle.ROUNDER) {
            target.clipToOutline = true
            target.outlineProvider = RoundedOutlineProvider(target.resources.getDimension(com.talrerel.osmose.android.duvivier.R.dimen.button_rounded_radius))
        }
    }
    //</editor-fold>

    //<editor-fold desc="Drawables and images">
    @JvmStatic
    fun loadDrawable(context: Context, resId: Int): Drawable? =
        if (resId == 0) null else AppCompatResources.getDrawable(context, resId)

    @JvmStatic
    fun clearImage(view: ImageView, drawable: Drawable?) {
        // Same as setDrawable; null removes the image.
        view.setImageDrawable(drawable)
    }

    @JvmStatic
    fun setDrawable(view: ImageView, drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        // A null drawable removes the background.
        view.background = drawable
    }
    //</editor-fold>

    //<editor-fold desc="Corners and padding">
    /**
     * Rounds the chosen corners of the view's background (top-left, top-right, bottom-left,
     * bottom-right), keeping its colour when it is a plain colour or a shape.
     */
    @JvmStatic
    fun setRoundedCorners(view: View, radius: Float, topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) {
        // An existing GradientDrawable is mutated so views sharing its state keep their corners; a
        // plain ColorDrawable becomes a shape of the same colour; any other background, such as an
        // image, is replaced by a shape coloured from backgroundTintList.
        val shape = when (val background = view.background) {
            is GradientDrawable -> background.mutate() as GradientDrawable
            is android.graphics.drawable.ColorDrawable -> GradientDrawable().apply { setColor(background.color) }
            else -> GradientDrawable().apply { color = view.backgroundTintList }
        }
        val tl = if (topLeft) radius else 0f
        val tr = if (topRight) radius else 0f
        val bl = if (bottomLeft) radius else 0f
        val br = if (bottomRight) radius else 0f
        // cornerRadii takes x and y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, hence br before bl. Example: radius 8 on the top corners only gives 8, 8,
        // 8, 8, 0, 0, 0, 0.
        shape.cornerRadii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        // Needed for the new shapes of the last two cases, which are not yet attached to the view.
        view.background = shape
    }

    /**
     * applyCorners, setBackgroundCorners and styleBackground are plain aliases of
     * setRoundedCorners.
     */
    @JvmStatic
    fun applyCorners(view: View, radius: Float, topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) =
        setRoundedCorners(view, radius, topLeft, topRight, bottomLeft, bottomRight)

    @JvmStatic
    fun setBackgroundCorners(view: View, radius: Float, topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) =
        setRoundedCorners(view, radius, topLeft, topRight, bottomLeft, bottomRight)

    @JvmStatic
    fun styleBackground(view: View, radius: Float, topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) =
        setRoundedCorners(view, radius, topLeft, topRight, bottomLeft, bottomRight)

    /**
     * Rounds the top corners, and the bottom ones when `bottom` is true.
     */
    @JvmStatic
    fun applyRoundedCorners(view: View, radius: Float, top: Boolean, bottom: Boolean) =
        setRoundedCorners(view, radius, top, top, bottom, bottom)

    /**
     * A rounded button; highlighted buttons are drawn with the selected state.
     */
    @JvmStatic
    fun styleRoundedButton(view: View, radius: Int, highlighted: Boolean, topLeft: Boolean, topRight: Boolean, bottom: Boolean) {
        // Highlighting is done through the selected state; the view is then clipped to the outline
        // that RoundedOutlineProvider builds from the radius.
        view.isSelected = highlighted
        view.clipToOutline = true
        view.outlineProvider = RoundedOutlineProvider(radius.toFloat())
    }

    /**
     * Sets the padding on the chosen sides (left, top, right, bottom) and leaves the others.
     */
    @JvmStatic
    fun applyPadding(view: View, padding: Float, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
        // toInt truncates toward zero, so 12.7 becomes 12; sides passed false keep their current
        // padding.
        val value = padding.toInt()
        view.setPadding(
            if (left) value else view.paddingLeft,
            if (top) value else view.paddingTop,
            if (right) value else view.paddingRight,
            if (bottom) value else view.paddingBottom,
        )
    }
    //</editor-fold>

    //<editor-fold desc="Texts">
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text
    }

    @JvmStatic
    fun setTextSafely(view: TextView?, text: CharSequence?) {
        // A null view is ignored and a null text becomes the empty string.
        view?.text = text ?: ""
    }

    /**
     * Sets the text only when it changed, so that an unchanged title does not relayout.
     */
    @JvmStatic
    fun updateText(view: TextView, text: CharSequence) {
        // Compares the plain characters only, so a styled text with the same characters as the
        // current one is not applied.
        if (view.text?.toString() != text.toString()) view.text = text
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    @JvmStatic
    fun setOptionalText(view: TextView, text: CharSequence?) {
        // The text is set even when the view gets hidden, so null or empty also clears the old
        // text.
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Fades the old text out and the new one in (or sets it at once when animate is false).
     */
    @JvmStatic
    @JvmOverloads
    fun setTextAnimated(view: TextView, text: CharSequence, duration: Long = TEXT_FADE_DURATION, animate: Boolean = true, onEnd: () -> Unit = {}) {
        // Both shortcuts still call onEnd, synchronously, so a caller can always rely on it.
        if (!animate || view.text?.toString() == text.toString()) {
            view.text = text
            onEnd()
            return
        }
        // ViewPropertyAnimator skips end actions on cancel, so an earlier cross-fade still running
        // loses its pending text swap and its onEnd.
        cancelAnimations(view)
        // hideOnEnd false leaves the view INVISIBLE between the halves, keeping its layout space
        // so the surroundings do not jump; fadeIn then makes it VISIBLE again.
        fadeOut(AnimationMode.ANIMATE, duration, false, null, {
            view.text = text
            fadeIn(AnimationMode.ANIMATE, duration, null, onEnd, view)
        }, view)
    }

    /**
     * Alias with the default duration, animation on and no end callback.
     */
    @JvmStatic
    fun animateText(view: TextView, text: CharSequence) = setTextAnimated(view, text)
    //</editor-fold>

    //<editor-fold desc="Layout">
    @JvmStatic
    fun hideKeyboard(view: View?) = app.launch.hideKeyboard(view)

    /**
     * Both sizes are in pixels and are 0 before the first layout.
     */
    @JvmStatic
    fun width(view: View): Float = view.width.toFloat()

    @JvmStatic
    fun height(view: View): Float = view.height.toFloat()

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Runs the action now when the view is laid out, else after its next layout.
     */
    @JvmStatic
    fun runWhenLaidOut(view: View?, action: Runnable) {
        // With no view the action never runs.
        if (view == null) return
        // Laid out with no layout pending: the action runs at once on the calling thread.
        if (view.isLaidOut && !view.isLayoutRequested) {
            action.run()
        } else {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, so the listener removes itself
                    // first and the action runs only once.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action.run()
                }
            })
        }
    }

    /**
     * runOnLayout, whenLaidOut, doOnLayout and runWhenReady all forward to the Runnable version.
     */
    @JvmStatic
    fun runWhenLaidOut(view: View?, action: () -> Unit) = runWhenLaidOut(view, Runnable { action() })

    @JvmStatic
    fun runOnLayout(view: View?, action: () -> Unit) = runWhenLaidOut(view, Runnable { action() })

    @JvmStatic
    fun whenLaidOut(view: View?, action: () -> Unit) = runWhenLaidOut(view, Runnable { action() })

    @JvmStatic
    fun doOnLayout(view: View?, action: () -> Unit) = runWhenLaidOut(view, Runnable { action() })

    @JvmStatic
    fun runWhenReady(view: View?, action: Runnable) = runWhenLaidOut(view, action)

    @JvmStatic
    fun scrollToPosition(viewHolder: Any?, recycler: RecyclerView, position: Int, smooth: Boolean) {
        // smooth scrolls through the items in between; otherwise the list jumps straight to the
        // position.
        if (smooth) recycler.smoothScrollToPosition(position) else recycler.scrollToPosition(position)
    }

    @JvmStatic
    fun scrollToItem(holder: Any?, recycler: RecyclerView, position: Int, smooth: Boolean) =
        scrollToPosition(holder, recycler, position, smooth)
    //</editor-fold>

    //<editor-fold desc="Animations">
    @JvmStatic
    fun cancelAnimations(view: View?) {
        // Stops both kinds of animation used here: ViewPropertyAnimator fades and legacy Animation
        // objects such as ResizeAnimation; ObjectAnimator slides started by slide are not stopped.
        // A null view is ignored.
        view?.animate()?.cancel()
        view?.clearAnimation()
    }

    /**
     * cancelAnimation, clearAnimations, releaseView and apply are aliases of cancelAnimations.
     */
    @JvmStatic
    fun cancelAnimation(view: View?) = cancelAnimations(view)

    @JvmStatic
    fun clearAnimations(view: View?) = cancelAnimations(view)

    @JvmStatic
    fun releaseView(view: View?) = cancelAnimations(view)

    /**
     * Stops the animations of the view and its children.
     */
    @JvmStatic
    fun resetAnimations(view: View?) {
        // Reaches one level down only; grandchildren keep animating.
        cancelAnimations(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) cancelAnimations(view.getChildAt(i))
        }
    }

    @JvmStatic
    fun apply(view: View?) = cancelAnimations(view)

    /**
     * Puts the view back to rest: no animation, fully opaque, not moved nor scaled.
     */
    @JvmStatic
    @JvmOverloads
    fun resetView(view: View?, drawable: Drawable? = null) {
        if (view == null) return
        // Cancelling first stops a running animation from writing its values over the reset ones.
        cancelAnimations(view)
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
        // The image is replaced only for an ImageView given a non-null drawable.
        if (view is ImageView && drawable != null) view.setImageDrawable(drawable)
    }

    /**
     * Readies a view for a fade: no running animation, visible.
     */
    @JvmStatic
    fun prepareForTransition(view: View?) {
        cancelAnimations(view)
        // Alpha is left as is, so a view faded to 0 stays see-through until fadeIn runs.
        view?.visibility = View.VISIBLE
    }

    /**
     * Grows the view from its current size to its measured size, on the height (axis 0) or the
     * width (axis 1).
     */
    @JvmStatic
    fun expand(axis: Int, duration: Long, interpolator: TimeInterpolator?, view: View, mode: AnimationMode, onEnd: (() -> Unit)?, noContent: Boolean) {
        val parent = view.parent as? View
        // For the height axis the width is fixed to the parent's, so wrapped content measures its
        // real height; otherwise both dimensions are unbounded. Example: parent 1080 px wide, axis
        // 0: measured at exactly 1080 wide, its measuredHeight, say 400, becomes the target.
        val widthSpec = if (axis == 0 && parent != null) View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val target = if (axis == 0) view.measuredHeight else view.measuredWidth
        // A view that is not VISIBLE starts from 0; a visible one from its current size. Example:
        // visible at 120 with target 400 animates by 280.
        val start = if (view.visibility == View.VISIBLE) (if (axis == 0) view.height else view.width) else 0
        // noContent keeps the measured size fixed at the end; otherwise WRAP_CONTENT lets later
        // content changes resize the view.
        val finalSize = if (noContent) target else ViewGroup.LayoutParams.WRAP_CONTENT
        // INSTANT skips animating and hands the final size and VISIBLE straight to
        // ViewSizeUpdater.
        if (mode == AnimationMode.INSTANT) {
            ViewSizeUpdater(0, view, View.VISIBLE, axis, finalSize, onEnd).run()
            return
        }
        // A null onEnd becomes an empty lambda here.
        AnimateSizeAction(start, axis, view, duration, interpolator, target - start, target, View.VISIBLE, finalSize, onEnd ?: {}, arrayOf()).invoke()
    }

    /**
     * Shrinks the view to nothing on the height (axis 0) or the width (axis 1); it ends GONE when
     * hideOnEnd is set, else INVISIBLE, and gets its size back for its next showing.
     */
    @JvmStatic
    fun collapse(axis: Int, duration: Long, interpolator: TimeInterpolator?, view: View, mode: AnimationMode, onEnd: (() -> Unit)?, hideOnEnd: Boolean) {
        val start = if (axis == 0) view.height else view.width
        val endVisibility = if (hideOnEnd) View.GONE else View.INVISIBLE
        // The current layout-param size, which may be WRAP_CONTENT or MATCH_PARENT, is handed on
        // as the final size.
        val finalSize = if (axis == 0) view.layoutParams.height else view.layoutParams.width
        // A view already at size 0, or INSTANT mode, skips animating.
        if (mode == AnimationMode.INSTANT || start == 0) {
            ViewSizeUpdater(0, view, endVisibility, axis, finalSize, onEnd).run()
            return
        }
        // The delta of -start brings the size down to 0. Example: a 200 px tall view animates by
        // -200.
        val animation = ResizeAnimation(view, start, -start, axis, 0, endVisibility, finalSize, onEnd, arrayOf())
        animation.duration = duration
        // Animation takes android.view.animation.Interpolator, so the TimeInterpolator is adapted
        // through a lambda.
        if (interpolator != null) animation.interpolator = Interpolator { interpolator.getInterpolation(it) }
        // A legacy Animation, so cancelAnimations stops it through clearAnimation.
        view.startAnimation(animation)
    }

    @JvmStatic
    fun fadeIn(mode: AnimationMode, duration: Long, interpolator: TimeInterpolator?, onEnd: (() -> Unit)?, vararg views: View) {
        fade(mode, duration, 1f, View.VISIBLE, interpolator, onEnd, views)
    }

    @JvmStatic
    fun fadeOut(mode: AnimationMode, duration: Long, hideOnEnd: Boolean, interpolator: TimeInterpolator?, onEnd: (() -> Unit)?, vararg views: View) {
        fade(mode, duration, 0f, if (hideOnEnd) View.GONE else View.INVISIBLE, interpolator, onEnd, views)
    }

    /**
     * Fades every view to the alpha; onEnd runs once, after the last view (at once when there is
     * none).
     */
    private fun fade(mode: AnimationMode, duration: Long, alpha: Float, endVisibility: Int, interpolator: TimeInterpolator?, onEnd: (() -> Unit)?, views: Array<out View>) {
        // With no views onEnd runs at once, so callers passing an empty list are still told.
        if (views.isEmpty()) {
            onEnd?.invoke()
            return
        }
        // onEnd hangs only on the last view's end action; the fades share one duration so they end
        // together, but if the last one is cancelled onEnd never runs.
        views.forEachIndexed { index, view ->
            val last = index == views.size - 1
            if (mode == AnimationMode.INSTANT) {
                view.alpha = alpha
                view.visibility = endVisibility
                if (last) onEnd?.invoke()
            } else {
                // Fading in shows the view before animating so it can be seen; fading out keeps it
                // visible until the end action.
                if (alpha > 0f) view.visibility = View.VISIBLE
                // On the view's own animator, so that cancelAnimations stops a fade before its end
                // visibility is set.
                val animator = view.animate().alpha(alpha).setDuration(duration)
                if (interpolator != null) animator.interpolator = interpolator
                animator.withEndAction {
                    view.visibility = endVisibility
                    if (last) onEnd?.invoke()
                }
            }
        }
    }

    /**
     * Slides the view out of its place by its own width (direction -1 left, 1 right).
     */
    @JvmStatic
    fun slideHorizontal(direction: Int, duration: Long, interpolator: TimeInterpolator?, view: View?, mode: AnimationMode, onEnd: (() -> Unit)?, hideOnEnd: Boolean) =
        slide(View.TRANSLATION_X, direction * (view?.width ?: 0).toFloat(), duration, interpolator, view, mode, onEnd, hideOnEnd)

    /**
     * Slides the view out of its place by its own height (direction -1 up, 1 down).
     */
    @JvmStatic
    fun slideVertical(direction: Int, duration: Long, interpolator: TimeInterpolator?, view: View?, mode: AnimationMode, onEnd: (() -> Unit)?, hideOnEnd: Boolean) =
        slide(View.TRANSLATION_Y, direction * (view?.height ?: 0).toFloat(), duration, interpolator, view, mode, onEnd, hideOnEnd)

    /**
     * Moves the view's translation from its current value to offset. Example: slideHorizontal with
     * width 300 and direction -1 ends at translationX -300; direction 0 slides back to 0.
     */
    private fun slide(property: android.util.Property<View, Float>, offset: Float, duration: Long, interpolator: TimeInterpolator?, view: View?, mode: AnimationMode, onEnd: (() -> Unit)?, hideOnEnd: Boolean) {
        // With no view onEnd still runs at once.
        if (view == null) {
            onEnd?.invoke()
            return
        }
        // Without hideOnEnd the view keeps the visibility it has now.
        val endVisibility = if (hideOnEnd) View.GONE else view.visibility
        if (mode == AnimationMode.INSTANT) {
            property.set(view, offset)
            view.visibility = endVisibility
            onEnd?.invoke()
            return
        }
        // Starting from the current translation lets an interrupted slide go on from where it
        // stopped.
        val animator = ObjectAnimator.ofFloat(view, property, property.get(view), offset).setDuration(duration)
        if (interpolator != null) animator.interpolator = interpolator
        // Animator calls onAnimationEnd after a cancel too, so the end visibility and onEnd apply
        // even when the slide is cancelled.
        animator.addListener(EndVisibility(view, endVisibility, onEnd))
        animator.start()
    }

    /**
     * Fades the views in one after the other; callback runs after the last one.
     */
    @JvmStatic
    fun animateViews(target: Any?, duration: Long, interpolator: TimeInterpolator?, callback: () -> Unit, vararg views: View) {
        // fadeIn starts every view's fade at the same time; callback hangs on the last view's end
        // action.
        fadeIn(AnimationMode.ANIMATE, duration, interpolator, callback, *views)
    }
    //</editor-fold>

    /**
     * At the end of a transition: sets the view's final visibility, then runs onEnd.
     */
    private class EndVisibility(private val view: View, private val visibility: Int, private val onEnd: (() -> Unit)?) :
        android.animation.AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) {
            // Detaches itself first so the end work is done once per listener.
            animation.removeListener(this)
            view.visibility = visibility
            onEnd?.invoke()
        }
    }

    /**
     * Shows a snackbar in the activity's container, with an action when actionText is given.
     */
    @JvmStatic
    fun showSnackbar(activity: Activity, containerId: Int, text: CharSequence, duration: Int, actionText: String?, action: (() -> Unit)?, dismissOnAction: Boolean) {
        // Falls back to the window's decor view when the activity has no view with that id.
        val container = activity.findViewById<View>(containerId) ?: activity.window.decorView
        // duration is one of Snackbar's LENGTH constants or a time in milliseconds.
        val snackbar = Snackbar.make(container, text, duration)
        // Both the text and the action are needed; with either missing the snackbar shows with no
        // button.
        if (actionText != null && action != null) {
            snackbar.setAction(actionText) {
                action()
                if (dismissOnAction) snackbar.dismiss()
            }
        }
        snackbar.show()
    }
}
