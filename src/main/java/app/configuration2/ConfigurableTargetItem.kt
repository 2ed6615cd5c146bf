/*
 * Builds a menu entry for one configurable target shown under a category tab, working out its
 * display name and icon once, in the initializer. The name comes from the target when it is
 * present and non-blank; otherwise a string resource is picked, first by target type and then by
 * tab category. Hashing, content equality and ordering look only at the target type and the tab.
 * So two entries for different targets with the same type and tab count as having the same
 * content.
 */
package app.configuration2

import android.content.Context
import androidx.annotation.DrawableRes
import app.android.util.CollectionUtils
import app.configurator5.ConfigurationTarget
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import app.merged.TextHelpers

/**
 * The target may be null, and then the initializer always uses a resource label. Only the context
 * is used during construction and it is not kept.
 */
internal class ConfigurableTargetItem(
    context: Context,
    @JvmField val targetType: ConfigurationTarget,
    @JvmField val tabType: CategoryFilter,
    @JvmField val configurableTarget: ConfigurableTarget?
) : MenuItem2(MenuType.CONFIGURABLE_TARGETS) {
    @JvmField
    val name: String
    @JvmField
    @DrawableRes internal val iconResId: Int

    /** The tab's category and its target, under the names the chooser container reads. */
    val filter: CategoryFilter get() = tabType
    val target: ConfigurableTarget? get() = configurableTarget
    override fun getIconRes(): Int? {
        return Integer.valueOf(iconResId)
    }

    override fun getSubtitle(): String? {
        return name
    }

    init {
        var name = if (configurableTarget != null) configurableTarget.name() else null
        // A blank or whitespace-only name is set to null here, so it takes the same fallback as a
        // missing target.
        if (name.isNullOrBlank()) name = null
        if (name == null) {
            // Fall back to a generic label when the target has no usable name
            val resId = when (targetType) {
                ConfigurationTarget.TARGET_SHADES_IN_APP_CONFIG -> R.string.gamepad_shades
                else -> when (tabType) {
                    CategoryFilter.ALL, CategoryFilter.ACCESSORIES -> R.string.gamepad_options
                    CategoryFilter.MODULES -> R.string.module
                    CategoryFilter.SHADES -> R.string.gamepad_shades
                }
            }
            name = TextHelpers.stringOf(context, resId)
        }
        this.name = name
        // Only TARGET_SHADES_IN_APP_CONFIG gets the shades icon; every other target type gets the
        // accessories icon.
        iconResId = if (targetType == ConfigurationTarget.TARGET_SHADES_IN_APP_CONFIG) R.drawable.ic_config_shades else R.drawable.ic_config_accessories
    }

    /**
     * The hash uses the same two fields as hasSameContent, so items with equal content always have
     * equal hashes; the name and the target object are left out.
     */
    override fun getContentHashCode(): Int {
        var hash = 0
        @Suppress("UNUSED_VALUE")
        hash = CollectionUtils.combineHash(hash, targetType)
        hash = CollectionUtils.combineHash(hash, tabType)
        return hash
    }

    override fun hasSameContent(other: MenuItem2?): Boolean {
        if (other !is ConfigurableTargetItem) {
            return false
        }
        if (targetType != other.targetType) {
            return false
        }
        if (tabType != other.tabType) {
            return false
        }
        return true
    }

    /**
     * An item of another class is ordered by menu-type base order. Items of this class sort by tab
     * order first and then by target type, returning 0 only when both match.
     */
    override fun compareWithinType(other: MenuItem2): Int {
        if (other !is ConfigurableTargetItem) {
            return type.baseOrder.compareTo(other.type.baseOrder)
        }
        var test = CollectionUtils.compareNullable(tabType.order, other.tabType.order)
        if (test != 0) {
            return test
        }
        test = CollectionUtils.compareNullable(targetType, other.targetType)
        if (test != 0) {
            return test
        }
        return 0
    }

    override fun toString(): String {
        return "$name ($targetType - $tabType)"
    }
}
