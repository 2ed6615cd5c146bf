/*
 * Derives, for one dimension of a parametric configuration, the allowed range, the default, an
 * input hint and an error text, and caps the edit text's length. Everything is computed once in
 * init from the key and the Optissime flag, and the fields are read-only afterwards.
 */
package app.catalog.ui

import android.text.InputFilter
import android.view.View
import app.catalog.Dimension2 as DimensionKey
import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.DecimalEditText
import com.talrerel.osmose.core.model.objects.server.ParametricConfiguration
import java.math.BigDecimal
import app.merged.TextHelpers

class ParametricRangeValidator(
	val view: View,
	val inputLayout: TextInputLayout,
	val editText: DecimalEditText,
	key: DimensionKey,
	configuration: ParametricConfiguration,
	optissime: Boolean,
) {
	val minValue: BigDecimal
	val maxValue: BigDecimal
	val defaultValue: BigDecimal
	val hint: String
	val errorMessage: String
	
	init {
		val errorRes: Int
		// Keys other than width, height and depth throw IllegalArgumentException.
		when (key) {
			DimensionKey.WIDTH -> {
				minValue = if (optissime) configuration.optissimeWidthMin else configuration.widthMin
				maxValue = if (optissime) configuration.optissimeWidthMax else configuration.widthMax
				errorRes = R.string.sentence_invalid_width
			}
			DimensionKey.HEIGHT -> {
				minValue = if (optissime) configuration.optissimeHeightMin else configuration.heightMin
				maxValue = if (optissime) configuration.optissimeHeightMax else configuration.heightMax
				errorRes = R.string.sentence_invalid_height
			}
			DimensionKey.DEPTH -> {
				minValue = if (optissime) configuration.optissimeDepthMin else configuration.depthMin
				maxValue = if (optissime) configuration.optissimeDepthMax else configuration.depthMax
				errorRes = R.string.sentence_invalid_depth
			}
			else -> throw IllegalArgumentException("Unsupported big decimal key : $key")
		}
		defaultValue = ParametricDimensionHelper.defaultValue(key, configuration, optissime)
		// toInt drops any fraction, so a 300.5 minimum appears as 300 in the hint and in the error
		// text.
		val min = minValue.toInt()
		val max = maxValue.toInt()
		// The cap is the digit count of max, so a maximum of 2400 allows four characters.
		val maxLength = max.toString().length
		editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
		val context = inputLayout.context
		// With min 300 and max 2400, the hint is the label, then " (300 - 2400 ", the mm string
		// and ")", with its first letter capitalized.
		hint = TextHelpers.capitalizeFirst(
			StringBuilder(50)
				.append(ParametricDimensionHelper.label(context!!, key))
				.append(" (")
				.append(BigDecimal(min))
				.append(" - ")
				.append(max)
				.append(" ")
				.append(TextHelpers.stringOf(context, R.string.mm))
				.append(")")
				.toString()
		)
		// The error string is formatted with the integer min and max.
		errorMessage = TextHelpers.stringOf(context, errorRes, min, max)
	}
}
