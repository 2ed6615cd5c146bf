package com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic

import app.android.util.CollectionUtils
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.Catalog
import java.io.Serializable

/**
 * Base structure of an item displayed in a configuration view.
 */
abstract class ConfigurationViewItem(
    val type: ConfigurationViewType,
    val usage: TopBannerMode,
    val configuration: Configuration
) : Serializable, Comparable<ConfigurationViewItem> {

    /**
     * Both values are captured once at construction; later changes to the configuration are not
     * seen by this item.
     */
    private val displayPrice = configuration.displayPrice(true)
    /**
     * Construction fails here when the configuration has no catalog.
     */
    private val catalog: Catalog = configuration.requireCatalog()

    fun catalog(): Catalog = catalog
    fun displayPriceInternal() = displayPrice
    override fun equals(other: Any?): Boolean {
        if (other !is ConfigurationViewItem) return false
        // Items of different types are never equal, so subclasses can safely cast in
        // equalsInternal.
        return if (type == other.type) {
            equalsInternal(other)
        } else {
            false
        }
    }

    abstract fun equalsInternal(other: ConfigurationViewItem): Boolean

    final override fun hashCode(): Int {
        val result = hashCodeInternal()
        // The type is mixed in so that subclasses with identical internal hashes but different
        // types still differ.
        return CollectionUtils.hash(result, type)
    }

    abstract fun hashCodeInternal(): Int

    override fun compareTo(other: ConfigurationViewItem): Int {
        // Only this item's usage is used for both sides, so items built with different modes are
        // ranked as if they shared this one.
        val diffCount = type.sortOrder(usage).compareTo(other.type.sortOrder(usage))
        // Within the same sort rank, the subclass ordering decides.
        return if (diffCount == 0) compareToInternal(other) else diffCount
    }

    abstract fun compareToInternal(other: ConfigurationViewItem): Int

    /**
     * Specifies which usage the view is for, allowing for different display customizations.
     */
    enum class Usage {
        CART,

        HTML,

        MAIL,

        RECAP,
    }

    companion object {
        private fun parentLocation(part: BasePart<*, *>): BaseTarget? {
            // A shade under a modifiable is located by that modifiable's parent location, not by
            // its own parent target.
            return if (part.partType() == ConfigurationPartType.shade) {
                val modifiable = part.parentModifiable()
                if (modifiable != null) modifiable.parentLocation() else part.parentTarget()
            } else {
                part.parentTarget()
            }
        }

        /**
         * Returns the sorting order of two items based on their targets.
         *
         * @param onlyPart    `true` if both items are of the same kind (both parts or both category choosers).
         * @param a        The first item.
         * @param b       The second item.
         * @param partA Part A.
         * @param partB Part B.
         * @return The sorting order of the two items.
         */
        private fun sortByTarget(
            onlyPart: Boolean,
            a: ConfigurationViewItem,
            partA: BasePart<*, *>,
            b: ConfigurationViewItem,
            partB: BasePart<*, *>
        ): Int {
            // A shade is keyed by the parent id of its location and an accessory by its
            // relationship id, so a shade and an accessory on the same object share an id.
            val aTargetId = targetIdOf(partA)
            val bTargetId = targetIdOf(partB)
            val sameTargetId = aTargetId == bTargetId
            // On the same target with different kinds, the accessory always precedes the shade.
            if (sameTargetId && partA.partType() != partB.partType()) {
                return if (partA.partType() == ConfigurationPartType.shade) {
                    1
                } else {
                    -1
                }
            }
            val c = CollectionUtils.compare(parentLocation(partA), parentLocation(partB))
            //compare the parent targets when the parent locations are equal
            val position = if (c == 0 && partA.partType() == partB.partType()) CollectionUtils.compare(
                partA.parentTarget(),
                partB.parentTarget()
            ) else c
            // When both sides are parts, or both are choosers, no chooser offset applies.
            if (onlyPart) {
                //no need to offset because both items are of the same kind
                return position
            }
            // The branches are mirror images, so comparing a with b and b with a gives opposite
            // signs.
            return when (a.type) {
                ConfigurationViewType.ACCESSORY -> {
                    if (sameTargetId) {
                        //same target, so the accessory goes before the category chooser
                        return -1
                    }
                    position
                }
                ConfigurationViewType.SHADE -> {
                    if (sameTargetId && position == 0) {
                        //same target and parents are equal, so the category chooser goes before the shade
                        return 1
                    }
                    position
                }
                ConfigurationViewType.SHADE_CATEGORY_CHOOSER -> {
                    when (b.type) {
                        ConfigurationViewType.ACCESSORY -> {
                            if (sameTargetId) {
                                //same target, so the accessory goes before the category chooser
                                return 1
                            }
                            position
                        }
                        ConfigurationViewType.SHADE -> {
                            if (sameTargetId && position == 0) {
                                //same target and parents are equal, so the category chooser goes before the shade
                                return -1
                            }
                            position
                        }
                        else -> throw IllegalArgumentException("Unsupported type ${b.type}")
                    }
                }
                else -> throw IllegalArgumentException("Unsupported type ${a.type}")
            }
        }

        /**
         * Only shades and accessories are supported; any other part type throws.
         */
        private fun targetIdOf(part: BasePart<*, *>) = when (part.partType()) {
            ConfigurationPartType.shade -> part.relationship().location().parentId
            ConfigurationPartType.accessory -> part.relationship().id()
            else -> throw IllegalArgumentException("Unsupported item type ${part.partType()}")
        }

        /**
         * Compares Parts and/or categories.
         *
         * @param usage the affiliated usage.
         * @param me      An item.
         * @param other An item.
         * @return a negative value if [me] should be displayed before [other], 0 if they have same priority, a positive value else
         */
        fun comparePartsAndCategories(
            usage: TopBannerMode,
            me: ConfigurationViewItem,
            other: ConfigurationViewItem
        ): Int {
            val aPart = when (me.type) {
                ConfigurationViewType.ACCESSORY, ConfigurationViewType.SHADE -> (me as ConfigurationViewPart).part
                ConfigurationViewType.SHADE_CATEGORY_CHOOSER -> (me as ConfigurationViewCategoryChooser).shade
                else -> {
                    throw IllegalArgumentException("Unsupported type ${me.type}")
                }
            }
            // A category chooser is compared through its shade but is flagged as not being a part.
            val aIsPart = me.type != ConfigurationViewType.SHADE_CATEGORY_CHOOSER

            val bPart = when (other.type) {
                ConfigurationViewType.ACCESSORY, ConfigurationViewType.SHADE -> (other as ConfigurationViewPart).part
                ConfigurationViewType.SHADE_CATEGORY_CHOOSER -> (other as ConfigurationViewCategoryChooser).shade
                else -> {
                    throw IllegalArgumentException("Unsupported type ${other.type}")
                }
            }
            val bIsPart = other.type != ConfigurationViewType.SHADE_CATEGORY_CHOOSER
            val sameType = aIsPart == bIsPart
            var result = 0
            // Modular accessories come first, ordered by their module index from the left,
            // followed by non-modular ones.
            if (ModelConfiguration.areRecapAccessoriesSortedLeftToRight &&
                me.type == ConfigurationViewType.ACCESSORY &&
                other.type == ConfigurationViewType.ACCESSORY
            ) {
                val aAcc = aPart as Accessory
                val bAcc = bPart as Accessory
                val isAccAModular = aAcc.isModular
                val isAccBModular = bAcc.isModular
                result = if (isAccAModular && isAccBModular) {

                    aAcc.moduleManager().moduleIndexFromLeft().compareTo(bAcc.moduleManager().moduleIndexFromLeft())
                } else if (isAccAModular) {
                    -1
                } else if (isAccBModular) {
                    1
                } else {
                    0
                }
            }

            if (usage.sortPartsByTarget) {
                // When target sorting is enabled, it overrides the left-to-right accessory result
                // even when that result is non-zero.
                result = sortByTarget(sameType, me, aPart, other, bPart)
            }
            if (result == 0) {
                result = aPart.compareTo(bPart)
            }
            // Both sides are parts here, because two choosers with an equal result would otherwise
            // fail the cast; in that case the result is kept as it is.
            if (aIsPart && bIsPart && result == 0) {
                // Same part on both sides: order them by doubling, then by rotation
                val aViewPart = me as ConfigurationViewPart
                val bViewPart = other as ConfigurationViewPart

                // The same part can appear doubled or rotated, and these fields keep such entries
                // in a stable order.
                result = CollectionUtils.compare(aViewPart.isDoubled, bViewPart.isDoubled)
                if (result == 0) {
                    result = CollectionUtils.compare(aViewPart.rotatedBy, bViewPart.rotatedBy)
                }
            }
            return result
        }
    }
}
