/*
 * Builds a form of labelled inputs inside a scrolling container. inflateLabel adds colored labels.
 * registerField records each edit text or spinner by form field and sets a hint on edit texts
 * whose field has a known label. getInputLayout finds the Material input layout around a
 * registered edit text, and onDestroy empties both maps.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.android.base.ConfiguratorScreen
import app.launch.getColorCompat
import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelEditText
import com.talrerel.osmose.core.model.enums.cart.SenderFormField

internal class SenderFormView(
    view: ScrollView,
    internal val container: LinearLayout
) : ConfiguratorScreen(view) {
    /**
     * Filled by registerField and read by getInputLayout, so an edit text must be registered
     * before its layout is requested.
     */
    val editTexts = mutableMapOf<SenderFormField, TalrerelEditText>()
    val spinners = mutableMapOf<SenderFormField, View>()

    override fun onDestroy() {
        editTexts.clear()
        spinners.clear()
    }

    fun inflateLabel(inflater: LayoutInflater, @LayoutRes layoutId: Int, @IdRes textView: Int, @StringRes stringId: Int): View {
        // Inflated without attaching so the container's layout params apply, then added
        // explicitly, so labels appear in call order.
        val view = inflater.inflate(layoutId, container, false)
        container.addView(view)
        val context = container.context
        view.findViewById<TextView>(textView).run {
            // Each label takes the next color of the palette
            setTextColor(context.getColorCompat(colors[colorIndex++ % colors.size]))
            text = app.merged.TextHelpers.capitalizeFirst(app.merged.TextHelpers.stringOfView(this@SenderFormView, stringId))
        }
        return view
    }

    /**
     * Edit texts must be TalrerelEditText, or the cast throws. Spinners are stored without a
     * hint, and any other view type is rejected.
     */
    fun registerField(field: SenderFormField, inputView: View) {
        when (inputView) {
            is EditText -> {
                editTexts[field] = inputView as TalrerelEditText
                val labelRes = when (field) {
                    SenderFormField.CITY -> R.string.city
                    SenderFormField.EMAIL -> R.string.email
                    SenderFormField.FIRST_NAME -> R.string.firstname
                    SenderFormField.LAST_NAME -> R.string.name
                    SenderFormField.PHONE -> R.string.phone_number
                    SenderFormField.ROOM_SURFACE -> R.string.room_surface
                    SenderFormField.STORE_MANAGER_NAME -> R.string.store_manager_name
                    SenderFormField.STORE_NAME -> R.string.store_name
                    SenderFormField.STREET -> R.string.street
                    SenderFormField.ZIPCODE -> R.string.postal_code
                    SenderFormField.PROJECT_NAME -> R.string.project
                    else -> null
                }
                (if (labelRes != null) {
                    val label = app.merged.TextHelpers.stringOf(context, labelRes)
                    // A mandatory field gets an asterisk after its label, so the label text
                    // followed by * becomes the hint.
                    if (SenderFormHelper.isFieldMandatory(context, field)) "$label*" else label
                } else {
                    null
                })?.run {
                    getInputLayout(field).hint = this
                } ?: return
            }
            is Spinner -> spinners[field] = inputView
            else -> throw IllegalArgumentException("Unrecognized class : ${inputView.javaClass.simpleName}")
        }
    }

    fun getInputLayout(field: SenderFormField): TextInputLayout {
        // Throws if the field was not registered as an edit text; the cast needs the edit text's
        // grandparent to be the TextInputLayout.
        return editTexts[field]!!.parent.parent as TextInputLayout
    }

    companion object {
        /**
         * Shared by every instance and never reset here, so the color cycle carries over between
         * forms; with five colors, the sixth label wraps back to index 0.
         */
        var colorIndex = 0
        val colors = intArrayOf(R.color.orange_600, R.color.purple_600, R.color.cyan_700, R.color.brown_600,
            R.color.light_green_800)
    }
}
