/*
 * Holds the views of the material chooser screen. Each view is looked up on first read through a
 * small initializer object, and the lazy delegate then caches it. onCreate fills and shows the
 * title and makes the close panel visible.
 */
package app.visualization

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.talrerel.osmose.android.duvivier.R
import app.android.base.ConfiguratorScreen

class ChooserViewHolder(root: View) : ConfiguratorScreen(root) {

    /**
     * Reading any of these properties before the root contains the matching id makes its
     * initializer run too early.
     */
    private val title: TextView by lazy(ConfiguratorTitleGetter(this))
    private val panel by lazy(CloseButtonFinder(this))
    val subtitle by lazy(ShadeCategorySubtitleGetter(this))
    val categoryList by lazy(FirstCategoryLayoutLookup(this))
    val chooserContainer by lazy(FirstCategoryImageLookup(this))
    val priceText by lazy(FirstCategoryTextLookup(this))
    val metricsSlot by lazy(FirstCategoryCountLookup(this))
    val materialGrid by lazy(SecondLayoutLookup(this))
    val metricsDisplay by lazy(SecondImageLookup(this))
    val footer by lazy(SecondTextLookup(this))
    val emptyState by lazy(SecondCountViewLookup(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        title.text = app.merged.TextHelpers.stringOfView(this, R.string.choose_material)
        // The dimension is already converted to pixels, so COMPLEX_UNIT_PX keeps setTextSize from
        // scaling it a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.text_big).toFloat())
        title.visibility = View.VISIBLE

        panel.visibility = View.VISIBLE
    }

    override fun onDestroy() {}
}
