/*
 * Extends the AppCompat text view so that text set on it can have placeholder tokens swapped for
 * app strings, be parsed as HTML with clickable links, and have its background and compound
 * drawables tinted. The constructors read XML attributes into private flags, then push the
 * existing text back through setText, whose override does all text processing: placeholder
 * replacement first, then the optional HTML and link pass. Tints are kept in fields and applied
 * whenever a background or compound drawable is set, so setting a new tint re-feeds the current
 * drawables through those setters.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.util.LinkifyCompat

import app.android.base.TintableView
import app.cache.service.ResourceStyleables
import app.launch.TextLinkSpan
import app.launch.UiUtils
import app.launch.ViewUtils

import com.talrerel.osmose.android.duvivier.R

import java.io.File

class TalrerelTextView : AppCompatTextView, TintableView {

    //<editor-fold desc="Properties">
    private var htmlEnabled = false
    /**
     * Exposed to Java as a plain field; when true, setTextSize(Float) takes its argument as pixels
     * instead of the default unit.
     */
    @JvmField var pixelSizing = false
    /**
     * Kept until the next setBackground, which hands it with the new background to
     * ViewUtils.tintDrawable.
     */
    private var backgroundTint: ColorStateList? = null
    /**
     * Handed with each of the four compound drawables to ViewUtils.tintDrawable in
     * setCompoundDrawables.
     */
    private var drawableTint: ColorStateList? = null

    /**
     * Each replace flag enables one placeholder substitution in setText and comes from one bit of
     * an integer attribute decoded in readAttributes.
     */
    private var replaceAppName = false
    private var replaceCompanyName = false
    private var replaceSiteEndpoint = false
    private var replaceWebsiteLink = false
    //</editor-fold>

    //<editor-fold desc="Initialization">
    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    /**
     * Runs after the superclass constructor, which may already have called the setText override
     * while every flag still held its default false.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        ViewUtils.applyViewAttributes(this, attrs)
        ViewUtils.applyTintAttributes(this, attrs)
        val replaceVars: Int
        if (attrs != null) {
            // Index 0 is read as pixel sizing, 1 as HTML, 2 as the placeholder bit mask; the typed
            // array is recycled right after reading.
            context.obtainStyledAttributes(attrs, ResourceStyleables.SWIPE_ATTRS).apply {
                htmlEnabled = getBoolean(1, false)
                pixelSizing = getBoolean(0, false)
                replaceVars = getInt(2, 0)
            }.recycle()
        } else {
            replaceVars = 0
            htmlEnabled = false
            pixelSizing = false
        }
        // For example replaceVars = 9 (8 + 1) turns on app name and company replacement and leaves
        // site endpoint and website link off.
        replaceAppName = (replaceVars and 0x00000008) == 0x00000008
        replaceCompanyName = (replaceVars and 0x00000001) == 0x00000001
        replaceSiteEndpoint = (replaceVars and 0x00000002) == 0x00000002
        replaceWebsiteLink = (replaceVars and 0x00000004) == 0x00000004
        // Font loading is skipped in the layout editor; if no typeface comes back, the current one
        // is kept.
        if (!isInEditMode) {
            val defaultFont = resources.getString(R.string.font_general)
            val typeface = UiUtils.loadTypefaceFromAttributes(context, attrs, defaultFont)
            if (typeface != null) {
                this.typeface = typeface
            }
        }
        // Re-sets the current text so the override processes it now that the flags are known,
        // since text from XML was set before they were read.
        text = this.text
    }
    //</editor-fold>

    //<editor-fold desc="TintableView">

    override fun isTintable(): Boolean {
        return ViewUtils.isTintable(this)
    }

    @Suppress("UNUSED_PARAMETER")
    fun setDrawableResource(drawable: Int, pressed: Int, disabled: Int) {
        // Only the first argument is used; the drawable goes in the left slot with its intrinsic
        // bounds, and the platform routes this call through the setCompoundDrawables override, so
        // the drawable tint is applied.
        val drawableResource = ViewUtils.loadDrawable(context, drawable)
        val pressedResource = ViewUtils.loadDrawable(context, 0)
        val disabledResource = ViewUtils.loadDrawable(context, 0)
        val focusedResource = ViewUtils.loadDrawable(context, 0)
        setCompoundDrawablesWithIntrinsicBounds(
            drawableResource,
            pressedResource,
            disabledResource,
            focusedResource
        )
    }

    /**
     * Every background, including any set by the superclass, passes through the stored background
     * tint first.
     */
    override fun setBackground(background: Drawable?) {
        super.setBackground(ViewUtils.tintDrawable(background, backgroundTint, false))
    }

    /**
     * A null tint is stored but triggers no refresh, so the current background stays as it is
     * until the next setBackground.
     */
    override fun setBackgroundTint(tint: ColorStateList?) {
        this.backgroundTint = tint
        if (backgroundTint != null) {
            ViewUtils.refreshBackground(this, this.background)
        }
    }

    override fun setCompoundDrawables(
            left: Drawable?,
            top: Drawable?,
            right: Drawable?,
            bottom: Drawable?
    ) {
        // All four sides get the same drawable tint, including null sides, which are passed to
        // ViewUtils.tintDrawable as they are.
        val leftDrawable = ViewUtils.tintDrawable(left, drawableTint, true)
        val topDrawable = ViewUtils.tintDrawable(top, drawableTint, true)
        val rightDrawable = ViewUtils.tintDrawable(right, drawableTint, true)
        val bottomDrawable = ViewUtils.tintDrawable(bottom, drawableTint, true)
        super.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
        // The drawables are also set as relative start and end drawables; under right-to-left
        // layout the right drawable becomes start and the left becomes end, so each stays on the
        // same physical side.
        try {
            when (layoutDirection) {
                View.LAYOUT_DIRECTION_RTL -> setCompoundDrawablesRelative(
                    rightDrawable,
                    topDrawable,
                    leftDrawable,
                    bottomDrawable
                )
                View.LAYOUT_DIRECTION_LTR -> setCompoundDrawablesRelative(
                    leftDrawable,
                    topDrawable,
                    rightDrawable,
                    bottomDrawable
                )
                else -> setCompoundDrawablesRelative(
                    leftDrawable,
                    topDrawable,
                    rightDrawable,
                    bottomDrawable
                )
            }
        } catch (_: NoSuchMethodError) {
            // If the direction lookup or relative setter is missing at runtime, the call is
            // retried once without the direction check and a second failure is ignored.
            try {
                setCompoundDrawablesRelative(
                    leftDrawable,
                    topDrawable,
                    rightDrawable,
                    bottomDrawable
                )
            } catch (_: NoSuchMethodError) {
                // Do nothing.
            }
        }
    }

    override fun setDrawableTint(tint: ColorStateList?) {
        // Stored before the drawables are re-set so the setCompoundDrawables override picks up the
        // new value.
        this.drawableTint = tint
        // Reads the left, top, right and bottom drawables and sends them back through
        // setCompoundDrawables so the new tint is applied.
        val currentDrawable = compoundDrawables
        setCompoundDrawables(
            currentDrawable[0],
            currentDrawable[1],
            currentDrawable[2],
            currentDrawable[3]
        )
        refreshDrawableState()
    }

    override fun setTopColor(color: ColorStateList?) {
        // A null color is ignored and the current text color is kept.
        if (null != color) {
            setTextColor(color)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Public utilities">
    fun setFont(font: String?) {
        // An unknown or null font name falls back to Typeface.DEFAULT instead of keeping the
        // current typeface.
        val typeface = UiUtils.loadTypeface(context, font)
        if (typeface != null) {
            this.typeface = typeface
        } else {
            this.typeface = Typeface.DEFAULT
        }
    }

    /**
     * Typefaces built from files are cached in UiUtils.typefaceCache under the absolute path, so
     * each file is read once; a null or missing file leaves the typeface unchanged.
     */
    fun setFont(font: File?) {
        val typeface = if (font != null && font.exists()) {
            var fontFamily = UiUtils.typefaceCache[font.absolutePath]
            if (null == fontFamily) {
                // Cache miss: build, store and apply, then return early past the shared apply
                // below.
                fontFamily = Typeface.createFromFile(font)
                UiUtils.typefaceCache[font.absolutePath] = fontFamily
                this.typeface = fontFamily
                return
            }
            fontFamily
        } else {
            null
        }
        if (typeface != null) {
            this.typeface = typeface
        }
    }

    //</editor-fold>

    //<editor-fold desc="Overrides">
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // Placeholders are replaced only outside the layout editor, for non-null text, when the
        // matching flag is on and the token occurs.
        val processedText = if (null != text && !isInEditMode) {
            var outText = text.toString()
            var variablesUpdated = false
            if (replaceAppName && outText.contains("[APPLICATION]")) {
                val applicationName = resources.getString(R.string.app_name)
                outText = outText.replace("[APPLICATION]", applicationName)
                variablesUpdated = true
            }
            if (replaceCompanyName && outText.contains("[COMPANY]")) {
                val companyName = resources.getString(R.string.terms_of_use_company_name)
                outText = outText.replace("[COMPANY]", companyName)
                variablesUpdated = true
            }
            // This token is replaced with a fixed string rather than a resource.
            if (replaceSiteEndpoint && outText.contains("SITE_ENDPOINT")) {
                outText = outText.replace("SITE_ENDPOINT", "https://portal.example")
                variablesUpdated = true
            }
            if (replaceWebsiteLink && outText.contains("WEBSITE_LINK")) {
                outText = outText.replace(
                    "WEBSITE_LINK",
                    context.getString(R.string.about_website_link)
                )
                variablesUpdated = true
            }
            // With no replacement the original CharSequence is kept so its spans survive; any
            // replacement turns it into a plain String without spans.
            if (!variablesUpdated) {
                text
            } else {
                outText
            }
        } else {
            text
        }
        if (htmlEnabled && processedText != null) {
            // Text that is already Spannable with URL spans is used as is and counts as having no
            // new links, so the movement method stays unchanged for it.
            val withHTML = if (processedText is Spannable &&
                processedText.getSpans(0, processedText.length, URLSpan::class.java).isNotEmpty()
            ) {
                processedText to false
            } else {
                var htmlModel = processedText.toString()
                // Escaped or real line breaks become HTML line breaks
                if (htmlModel.contains("\\n")) {
                    htmlModel = htmlModel.replace("\\n", "<br/>")
                } else if (htmlModel.contains("\n")) {
                    htmlModel = "\n".toRegex().replace(htmlModel, "<br/>")
                }
                // The flag-taking overload exists from API 24 (N); older devices use the
                // deprecated single-argument call.
                val fromHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(htmlModel, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(htmlModel)
                }
                val spannableText = SpannableString(fromHtml)
                // URL spans from the HTML are saved first because Linkify's addLinks with a
                // nonzero mask removes existing URL spans; the loop re-attaches them at their
                // original ranges and counts them as links.
                val originalSpans = fromHtml.getSpans(0, fromHtml.length, URLSpan::class.java)
                var linksApplied = LinkifyCompat.addLinks(spannableText, Linkify.EMAIL_ADDRESSES)
                for (span in originalSpans) {
                    val spanEnd = fromHtml.getSpanEnd(span)
                    spannableText.setSpan(span, fromHtml.getSpanStart(span), spanEnd, 0)
                    linksApplied = true
                }
                // Every mailto link, from the HTML or from e-mail detection, is swapped for a
                // TextLinkSpan over the same range carrying the address without its mailto:
                // prefix.
                spannableText.getSpans(0, spannableText.length, URLSpan::class.java).forEach { span ->
                    if (span.url.contains("mailto:")) {
                        val email = span.url.removePrefix("mailto:")
                        spannableText.setSpan(
                            TextLinkSpan(email),
                            spannableText.getSpanStart(span),
                            spannableText.getSpanEnd(span),
                            0
                        )
                        spannableText.removeSpan(span)
                    }
                }
                spannableText to linksApplied
            }
            // HTML stays off while the movement method changes, so any setText reached from there
            // passes straight to super instead of parsing again; it is switched back on before the
            // final super call.
            htmlEnabled = false
            val (charSequence, withLinks) = withHTML
            if (withLinks) {
                // Once links are applied, state saving is turned off and LinkMovementMethod makes
                // the spans clickable.
                isSaveEnabled = false
                movementMethod = LinkMovementMethod.getInstance()
            }
            htmlEnabled = true
            return super.setText(charSequence, type)
        }
        return super.setText(processedText, type)
    }

    override fun setTextSize(size: Float) {
        if (pixelSizing) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        } else {
            // Here the platform reads size as scaled pixels.
            super.setTextSize(size)
        }
    }
    //</editor-fold>
}
