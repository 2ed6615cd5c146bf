/*
 * Maps a sales coefficient to an indicator color and shows it as a background tint on an image
 * view. colorForCoefficient resolves the theme mode and returns null when the mode is NONE or when
 * the value falls outside every band. applyTint then hides the view for a null color, and
 * otherwise shows the view and tints it.
 */
package app.android.salescolor

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import app.helpers.AppUtils
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import java.math.BigDecimal

object SalesCoefficientColors {
    @JvmStatic
    fun applyTint(view: TalrerelImageView?, color: Int?) {
        // A null view makes the call do nothing.
        view ?: return

        if (color == null) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setBackgroundTint(ColorStateList.valueOf(color))
        }
    }

    /**
     * Returns the indicator color for a sales coefficient, or null when no color applies.
     */
    @JvmStatic
    fun colorForCoefficient(
        context: Context,
        coefficientBigDecimal: BigDecimal?,
    ): Int? =
        coefficientBigDecimal?.run kotlinRun@{
            val coefficient = toDouble()

            // The mode is read once from the integer resource and then cached
            val mode = ThemeMode.currentMode ?: AppUtils.valueFromIntegerResource(
                context,
                R.integer.sales_coefficient_value,
                linkedMapOf(
                    R.integer.sales_coefficient_none to ThemeMode.NONE,
                    R.integer.sales_coefficient_tousalon to ThemeMode.TOUSALON,
                ),
                ThemeMode.NONE,
            ).also { ThemeMode.currentMode = it }

            when (mode) {
                ThemeMode.NONE -> null
                ThemeMode.TOUSALON -> {
                    val lightBlue = 0xFF00B0F0.toInt()
                    val lightGreen = 0xFF92D050.toInt()
                    val yellow = 0xFFFFFF00.toInt()
                    val orange = 0xFFFFC000.toInt()
                    val red = 0xFFFF0000.toInt()

                    // Bands share their edges and when takes the first match, so 3.0 gives light
                    // blue and 3.2 gives light green; zero, negative values and NaN match no band
                    // and give null.
                    when (coefficient) {
                        in Double.MIN_VALUE..3.0 -> lightBlue
                        in 3.0..3.2 -> lightGreen
                        in 3.2..3.35 -> yellow
                        in 3.35..3.4 -> orange
                        in 3.4..Double.MAX_VALUE -> red
                        else -> null
                    }
                }
            }
        }
}
