/*
 * Turns a chooser location and an optional selected entry into a menu entry, working out its
 * scope, label, icon and section id in the initializer. The label is the selection's name when
 * there is one, and otherwise the location's title. Hashing and content equality use the scope and
 * the selection, while ordering uses the scope and then the selection's name.
 */
package app.configuration2

import androidx.annotation.DrawableRes
import app.android.util.CollectionUtils
import app.chooser2.ChooserEntry
import app.chooser2.ChooserLocation
import app.chooser2.ChooserScope
import com.talrerel.osmose.android.duvivier.R

/**
 * A null selection is allowed; the label then falls back to the location title and the section id
 * becomes 0.
 */
internal class ConfigurationItem constructor(chooserConfiguration: ChooserLocation, @JvmField val selection: ChooserEntry?) : MenuItem2(MenuType.CONFIGURATION) {
    @JvmField
    val type2: ChooserScope
    @JvmField
    val label: String?
    @JvmField
    @DrawableRes internal val iconResId: Int
    override fun getIconRes(): Int? {
        return Integer.valueOf(iconResId)
    }

    override fun getSubtitle(): String? {
        return label
    }

    @JvmField
    val assemblyId: Long

    /** The scope and the selected section's id, under the names the chooser container reads. */
    val scope: ChooserScope get() = type2
    val sectionId: Long get() = assemblyId

    override fun getContentHashCode(): Int {
        var hash = 0
        @Suppress("UNUSED_VALUE")
        hash = CollectionUtils.combineHash(hash, type2)
        hash = CollectionUtils.combineHash(hash, selection)
        return hash
    }

    override fun hasSameContent(other: MenuItem2?): Boolean {
        if (other !is ConfigurationItem) {
            return false
        }
        if (type2 != other.type2) {
            return false
        }
        if (selection != other.selection) {
            return false
        }
        return true
    }

    override fun compareWithinType(other: MenuItem2): Int {
        if (other !is ConfigurationItem) {
            return type.baseOrder.compareTo(other.type.baseOrder)
        }
        var test = type2.compareTo(other.type2)
        if (test != 0) { return test }
        // compareValues puts a null name before any non-null name, so items without a selection
        // come first within a scope.
        test = compareValues(selection?.name, other.selection?.name)
        if (test != 0) { return test }
        return 0
    }

    override fun toString(): String {
        return "${type2}  ${selection?.name}"
    }

    init {
        var name = selection?.name
        // The title is also used when a selection exists but its name is null.
        if (name == null) {
            name = chooserConfiguration.title
        }
        type2 = chooserConfiguration.kind
        label = name
        // Only the ACCESSORIES scope gets the accessories icon; every other scope shows the shades
        // icon.
        iconResId = if (type2 == ChooserScope.ACCESSORIES) R.drawable.ic_config_accessories else R.drawable.ic_config_shades
        // 0L marks "no selection", so it cannot be told apart from an entry whose id is really 0.
        assemblyId = selection?.id ?: 0L
    }
}
