/*
 * Maps a dimension key to its default value and to its localized label. The flag chooses between
 * the configuration's Optissime default fields and its standard ones.
 */
package app.catalog.ui

import android.content.Context
import app.catalog.Dimension2 as DimensionKey
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.ParametricConfiguration
import java.math.BigDecimal
import app.merged.TextHelpers

object ParametricDimensionHelper {
	fun defaultValue(
		key: DimensionKey,
		configuration: ParametricConfiguration,
		optissime: Boolean,
	): BigDecimal = when (key) {
		// If the chosen variant has no default, the !! throws NullPointerException.
		DimensionKey.WIDTH -> (if (optissime) configuration.optissimeWidthDefault else configuration.widthDefault)!!
		DimensionKey.HEIGHT -> (if (optissime) configuration.optissimeHeightDefault else configuration.heightDefault)!!
		DimensionKey.DEPTH -> (if (optissime) configuration.optissimeDepthDefault else configuration.depthDefault)!!
	}

	/**
	 * ParametricRangeValidator uses this label as the opening part of its hint.
	 */
	fun label(
		context: Context,
		key: DimensionKey) = TextHelpers.stringOf(
		context,
		when (key) {
			DimensionKey.WIDTH -> R.string.width
			DimensionKey.HEIGHT -> R.string.height
			DimensionKey.DEPTH -> R.string.depth
		}
	)
}
