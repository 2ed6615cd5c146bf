/*
 * Gives typed access to one chooser screen's views under its root. Each property looks up its view
 * on first read and then keeps it for the life of the holder. The first-row views, the second text
 * and the list are separate lookups, so reading one does not look up the others.
 */
package visualization

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Views of the shade category chooser tool (stressless_shade_category_chooser): the subtitle, the
 * current category's row (thumbnail, name, count), the subcategories title and their list, each
 * looked up on first access.
 */
class ShadeCategoryHolder(root: View) : ConfiguratorScreen(root) {

    /**
     * The default lazy is synchronized and caches its first result, so each id is looked up at
     * most once per holder.
     */
    val subtitle: TextView by lazy { findView<TextView>(R.id.shade_category_chooser_subtitle) }

    val firstLayout: View by lazy { findView<View>(R.id.shade_category_chooser_first_layout) }

    val firstImage: TalrerelImageView by lazy { findView<TalrerelImageView>(R.id.shade_category_chooser_first_image) }

    val firstText: TalrerelTextView by lazy { findView<TalrerelTextView>(R.id.shade_category_chooser_first_text) }

    val firstCount: TalrerelTextView by lazy { findView<TalrerelTextView>(R.id.shade_category_chooser_first_count) }

    val secondText: TalrerelTextView by lazy { findView<TalrerelTextView>(R.id.shade_category_chooser_second_text) }

    /**
     * Unlike the others, this property uses the plain recycler id instead of a
     * shade_category_chooser one.
     */
    val recycler: RecyclerView by lazy { findView<RecyclerView>(R.id.recycler) }
}
