/*
 * Text input field that tints its background and compound drawables through ViewUtils, loads a
 * typeface from its attributes, and registers itself as its own editor action listener. When
 * created with an Activity context before Android R it captures the window's system UI visibility.
 * It puts that value back whenever editing ends: on focus loss, on a Done or null editor action,
 * on release of the back key, and on detach. On focus loss it also passes the current text to an
 * optional listener. Editor actions are forwarded to a separately stored delegate.
 */
package com.talrerel.osmose.android.util.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.android.base.TintableView
import com.google.android.material.textfield.TextInputEditText
import com.talrerel.osmose.android.duvivier.R
import app.fragments.getFlavorString
import app.launch.UiUtils
import app.launch.ViewUtils

open class TalrerelEditText : TextInputEditText, TintableView, TextView.OnEditorActionListener {

    /**
     * Used by setBackground for every background assigned after setBackgroundTint stores a value.
     */
    private var backgroundTint: ColorStateList? = null
    private var drawableTint: ColorStateList? = null
    /**
     * Called with the context and the current text each time the view loses focus; while null,
     * nothing is notified.
     */
    private var editTextListener: ((Context, String) -> Unit)? = null
    /**
     * Receives the actions forwarded by onEditorAction; it is kept here because the framework's
     * listener slot holds this view itself.
     */
    private var editorActionListener: TextView.OnEditorActionListener? = null

    /**
     * Captured only for an Activity context on releases before R; while it stays null, every
     * restore call does nothing.
     */
    private var savedSystemUiVisibility: Int? = null

    constructor(context: Context) : super(context, null) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    final override fun isTintEnabled(): Boolean = ViewUtils.isTintEnabled(this)

    /**
     * Releases the view through ViewUtils and restores the captured visibility before the
     * framework detach runs.
     */
    final override fun onDetachedFromWindow() {
        ViewUtils.releaseView(this)
        restoreSystemUiVisibility()
        super.onDetachedFromWindow()
    }

    final override fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        // IME_NULL, sent for instance by a hardware Enter key, and Done both end editing, so the
        // visibility is restored before the delegate sees the action.
        if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_DONE) restoreSystemUiVisibility()
        // Returns true only when a delegate exists and reports the action handled; a missing
        // delegate or a false result falls through to false.
        editorActionListener?.run { onEditorAction(view, i, keyEvent) }?.takeIf { it }?.let { return true }
        return false
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (!gainFocus) {
            restoreSystemUiVisibility()
            // A null Editable is reported as an empty string, so the listener always receives a
            // non-null value.
            editTextListener?.invoke(context, (text ?: "").toString())
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    final override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key release counts, so one back press restores the visibility once rather than
        // on both down and up.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            restoreSystemUiVisibility()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun setBackground(drawable: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(drawable, backgroundTint, false))
    }

    override fun setBackgroundTint(tint: ColorStateList?) {
        backgroundTint = tint
        // A null tint is stored but not applied, which leaves the current background as it is.
        tint?.let { ViewUtils.applyBackgroundTint(this, background) }
    }

    final override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        val newLeft = ViewUtils.tintDrawable(left, drawableTint, true)
        val newTop = ViewUtils.tintDrawable(top, drawableTint, true)
        val newRight = ViewUtils.tintDrawable(right, drawableTint, true)
        val newBottom = ViewUtils.tintDrawable(bottom, drawableTint, true)
        super.setCompoundDrawables(newLeft, newTop, newRight, newBottom)
        // The same drawables are also set as relative ones; in a right-to-left layout left and
        // right are swapped, so the right drawable is passed as the start one.
        try {
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                setCompoundDrawablesRelative(newRight, newTop, newLeft, newBottom)
            } else {
                setCompoundDrawablesRelative(newLeft, newTop, newRight, newBottom)
            }
        } catch (error: NoSuchMethodError) {
            try {
                setCompoundDrawablesRelative(newLeft, newTop, newRight, newBottom)
            } catch (ignored: NoSuchMethodError) {
            }
        }
    }

    override fun setDrawableTint(list: ColorStateList?) {
        drawableTint = list
        // The drawables are read as left, top, right, bottom and passed back through
        // setCompoundDrawables, so the new tint is applied to each.
        compoundDrawables.run {
            setCompoundDrawables(this[0], this[1], this[2], this[3])
        }
        refreshDrawableState()
    }

    fun setEditTextListener(block: ((Context, String) -> Unit)?) {
        editTextListener = block
    }

    override fun setOnEditorActionListener(l: TextView.OnEditorActionListener?) {
        editorActionListener = l
    }

    override fun setTopColor(list: ColorStateList?) {
        list?.let { setTextColor(it) }
    }

    @SuppressWarnings("deprecation")
    private fun init(context: Context?, attrs: AttributeSet?) {
        // Only an Activity context has a window to read from, and the capture happens only on
        // releases before R.
        if (context is Activity && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            savedSystemUiVisibility = context.window.decorView.systemUiVisibility
        }
        // Goes to the superclass directly because the public override below only records a
        // delegate and never registers a listener.
        super.setOnEditorActionListener(this)
        ViewUtils.applyStyleAttributes(this, attrs)
        ViewUtils.applyTintAttributes(this, attrs)
        // Edit mode is the layout preview, where the typeface lookup is skipped; elsewhere a
        // typeface is applied only when the lookup returns one.
        if (!isInEditMode) {
            UiUtils.loadTypefaceFromAttributes(
                this.context,
                attrs,
                getFlavorString(this.context, R.string.font_general)
            )?.let { typeface = it }
        }
        // Re-sets the existing text through the setter once style, tint and typeface are in place.
        text = text
    }

    // Puts back the system UI visibility captured at creation, on the topmost view of the hierarchy
    private fun restoreSystemUiVisibility() {
        // The walk stops at the highest ancestor whose own parent is not a View; for example,
        // EditText to LinearLayout to DecorView stops at DecorView. With no parent at all, the
        // view itself receives the value.
        savedSystemUiVisibility?.run {
            var traverse = parent
            while (traverse != null && traverse.parent is View) {
                traverse = traverse.parent
            }
            // The value is applied only before R, matching the releases where it is captured.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                (traverse as View? ?: this@TalrerelEditText).systemUiVisibility = this
            }
        }
    }
}
