/*
 * Wraps one shade or accessory part of a configuration as a recap row and builds the texts shown
 * for it in cart, recap, HTML and mail output. The constructor fixes the row type, the opacity
 * flag and the rotation from the part, then records the part's own parent label, target and
 * instance. Identical parts found later are folded in through canBeMergedWith followed by
 * addCount, which raises the quantity and appends that child's label, target and instance. The
 * description, price, quantity, reference and unit-detail methods each branch on Usage to choose
 * line breaks, italics and bold. Equality and hashing cover the part, opacity, rotation and
 * quantity.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration

import com.google.common.base.Joiner
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.FormatType
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem.Usage
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType.ACCESSORY
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType.SHADE
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.Photo
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory
import com.talrerel.osmose.core.model.utils.parts.FloorLayout
import com.talrerel.osmose.core.model.utils.parts.PartsText
import app.android.util.AccentMap
import app.android.util.HtmlBuilder.appendItalic
import app.android.util.appendLineBreak
import app.android.util.bold
import util.hash

/** UI [ConfigurationViewItem] describing a shade or accessory part. */
class ConfigurationViewPart(
    usage: TopBannerMode,
    val part: BasePart<*, *>,
    configuration: Configuration,
) : ConfigurationViewItem(
    type = when (part.partType()) {
        /**
         * Only shade parts give a SHADE row; every other part type becomes ACCESSORY.
         */
        ConfigurationPartType.shade -> ConfigurationViewType.SHADE
        else -> ConfigurationViewType.ACCESSORY
    },
    usage = usage,
    configuration = configuration,
) {

    // Set once by displayCategoriesInName; from then on rawNameInternal, and so name(), returns
    // the category-qualified name.
    private var partNamesWithCategories: Boolean = false
    // Evaluated once at construction; when true, displayedQuantity reports 1 whatever addCount has
    // accumulated.
    private val usesFloorLayoutGeneration = FloorLayout.usesFloorLayoutGeneration(configuration)
    // Holds one relationship per merged part, starting with this row's own part.
    val allInstances: MutableList<PartInstance> = mutableListOf()
    // A set, so merged parts sharing a parent label are listed once in the description, while
    // parentTargets keeps every target, duplicates included.
    private val parents: HashSet<String> = HashSet()
    val parentTargets: MutableList<BaseTarget> = mutableListOf()
    // For shades, isDoubled is the opacity of the parent instance and rotatedBy is the
    // configuration's rotation offset; accessories get false and 0. Both values take part in
    // merging, equality and hashing.
    val isDoubled: Boolean
    val rotatedBy: Float

    // Starts at 1 for this row's own part and grows by one per merged child.
    private var quantity: Int = 1

    init {
        val parentId = part.relationship().location().parentId
        if (part.partType() == ConfigurationPartType.shade) {
            isDoubled = configuration.instanceState(parentId).isOpaque
            rotatedBy = configuration
                .rotationOffset(part as Shade)
                .toFloat()
        } else {
            isDoubled = false
            rotatedBy = 0f
        }
        // Registers this row's own part. It must stay after the declarations of parents,
        // parentTargets and allInstances, because Kotlin runs initializers in declaration order
        // and those collections would otherwise still be null.
        addParent(this)
    }

    /**
     * @param part - reference might either be another [ConfigurationViewPart] or this element.
     */
    private fun addParent(part: ConfigurationViewPart) {
        // The label is the accessory name followed by the target name in parentheses. For example,
        // accessory "Rail" with target "Window" gives "Rail (Window)", and the target alone gives
        // "Window".
        val parentName = StringBuilder(20)

        // The accessory is looked up from the part being added, so every merged child is labelled
        // with its own parent accessory.
        part.parentAccessory()?.name()?.let { name ->
            if (!name.isBlank()) {
                parentName.append(name)
            }
        }

        part.part.parentTarget<BaseTarget>()?.let { target ->
            val targetName = target.name()!!
            // An empty target name adds nothing, and a null name throws through the !! above.
            if (targetName.isNotEmpty()) {
                val parentPresent = parentName.isNotEmpty()
                if (parentPresent) {
                    parentName.append(" (")
                }
                parentName.append(targetName)
                if (parentPresent) {
                    parentName.append(')')
                }
            }
        }

        // A part with neither name contributes no label, but its target and instance are still
        // recorded below.
        if (parentName.isNotEmpty()) {
            parents.add(parentName.toString())
        }

        // The target is looked up again separately from the label, so a target with an empty name
        // still lands in parentTargets.
        part.part.parentTarget<BaseTarget>()?.let { parentTargets.add(it) }

        val partInstance = part.part.relationship()
        allInstances.add(partInstance)
    }

    private fun parentAccessory(): Accessory? {
        val partParentInstanceID = part.relationship().location().parentId
        return configuration.accessoryForInstanceId(partParentInstanceID)
    }

    // The !! throws if nameWithCategories returns null after displayCategoriesInName has been
    // called.
    private fun rawNameInternal(): String = if (partNamesWithCategories) {
        part.nameWithCategories()!!
    } else {
        part.name()
    }

    // Folds a matching row into this one by raising quantity by one and appending the child's
    // label, target and instance. No reference to the child row itself is kept.
    fun addCount(child: ConfigurationViewPart) {
        ++quantity
        addParent(child)
    }

    // Rows merge only when type, reference, price, opacity and exact rotation all match. Shades
    // must also fill the same surface, and types other than SHADE and ACCESSORY never merge.
    fun canBeMergedWith(another: ConfigurationViewPart): Boolean {
        if (another.type != type) return false
        if (part.reference() != another.part.reference()) return false
        if (part.price() != another.part.price()) return false
        if (isDoubled != another.isDoubled) return false
        if (rotatedBy != another.rotatedBy) return false
        return when (type) {
            SHADE -> (part as Shade).surfaceToFill() == (another.part as Shade).surfaceToFill()
            ACCESSORY -> true
            else -> false
        }
    }

    // Ordering is delegated to comparePartsAndCategories together with this row's banner mode.
    override fun compareToInternal(other: ConfigurationViewItem): Int =
        comparePartsAndCategories(usage, this, other)

    /**
     * Category chooser optionally related to the [ConfigurationViewPart].
     */
    fun createShadeExtraView(
        chooserCategories: List<ShadeCategory>,
        category: ShadeCategory?,
        onCategoryCopied: ((category: ShadeCategory, shade: Shade) -> Unit)?
    ): List<ConfigurationViewItem> {
        if (type != SHADE) return emptyList()
        val extras = mutableListOf<ConfigurationViewItem>()
        val instance = part as Shade
        if (usage.displayShadeCategoryChooser) {
            var front: ShadeCategory? = null
            var back: ShadeCategory? = null
            // At the first shade category, ancestors included, found in chooserCategories, fresh
            // copies of the first two chooser entries become front and back. Each copy is passed
            // to onCategoryCopied. chooserCategories must then hold at least two entries.
            for (partCategory in instance.partCategoriesWithAllParents()!!) {
                if (chooserCategories.contains(partCategory)) {
                    front = chooserCategories[0].copy()
                    back = chooserCategories[1].copy()
                    front?.let { onCategoryCopied?.invoke(it, instance) }
                    back?.let { onCategoryCopied?.invoke(it, instance) }
                    break
                }
            }
            // Without a match no chooser is added; when category is null, the front copy becomes
            // the selected one.
            if (front != null && back != null) {
                extras.add(
                    ConfigurationViewCategoryChooser(
                        usage,
                        configuration,
                        instance,
                        front!!,
                        back!!,
                        category ?: front!!
                    )
                )
            }
        }
        return extras
    }

    fun description(usage: Usage): String {
        // Opacity and rotation share one line, separated by ", ". The parent list and the part
        // description each start on a new line only when text already precedes them.
        val text = StringBuilder(50).apply {
            if (isDoubled) {
                append(Model.instance().text(Strings.RECAP_OPAQUE))
            }
            if (rotatedBy != 0f) {
                if (isNotEmpty()) {
                    append(", ")
                }
                append(PartsText.shadeRotationAsText(rotatedBy))
            }
            if (!ModelConfiguration.arePartTargetsHidden && parents.isNotEmpty()) {
                if (isNotEmpty()) {
                    appendLineBreak(usage == Usage.HTML)
                }
                // HTML and MAIL put each parent on its own line prefixed "  - ", using <br/> or
                // "\n". CART and RECAP join the parents with ", " and shorten the result through
                // AccentMap.ellipsize with a limit of 80.
                val parentNames = when (usage) {
                    Usage.HTML, Usage.MAIL -> {
                        val gap = if (usage == Usage.HTML) "<br/>" else "\n"
                        StringBuilder(gap + "  - ")
                            .append(Joiner.on(gap + "  - ").join(parents))
                            .toString()
                    }

                    Usage.CART, Usage.RECAP -> AccentMap.ellipsize(
                        80,
                        Joiner.on(", ").join(parents),
                        Model.instance().text(Strings.ELLIPSIZE_SYMBOL)
                    ).toString()
                }
                append(Model.instance().capitalizedWithColon(Strings.RECAP_ON))
                append(" ")
                append(parentNames)
            }
            val rawPartDescription = part.description()
            if (!rawPartDescription.isNullOrEmpty()) {
                if (isNotEmpty()) {
                    appendLineBreak(usage == Usage.HTML)
                }
                append(rawPartDescription)
            }
        }
        // Add any extra formatting according to [usage] :
        return when (usage) {
            // HTML and MAIL output always opens with a line break and wraps PART_INDENTATION plus
            // the text in italics, even when the text is empty. CART and RECAP return the plain
            // text.
            Usage.HTML, Usage.MAIL -> StringBuilder()
                .apply {
                    appendLineBreak(usage == Usage.HTML)
                    appendItalic(PART_INDENTATION + text, this, usage == Usage.HTML)
                }
                .toString()

            Usage.CART, Usage.RECAP -> text.toString()
        }
    }

    fun displayCategoriesInName() {
        partNamesWithCategories = true
    }

    // The price is shown only when prices are visible for this row and the part has a price of its
    // own.
    fun displayPartPrice(): Boolean = displayPrice() && part.hasPrice()

    /**
     * Whether the price of this part is visible.
     */
    fun displayPrice(): Boolean {
        // Hidden price details always win. Next, a priced theme hides part prices: the assembly
        // theme for accessories and the main theme for shades. The base class check must also
        // pass.
        if (ModelConfiguration.arePriceDetailsHidden) return false
        val noThemePriceGiven = when (type) {
            ACCESSORY -> !configuration.assemblyThemeInstance().hasThemeWithPrice()
            SHADE -> !configuration.themeInstance().hasThemeWithPrice()
            else -> true
        }
        return super.displayPriceInternal() && noThemePriceGiven
    }

    // For example, three merged parts display 3, or 1 when floor layout generation is used.
    fun displayedQuantity(): Int = if (usesFloorLayoutGeneration) 1 else quantity

    override fun equalsInternal(other: ConfigurationViewItem): Boolean {
        other as ConfigurationViewPart
        // Quantity is compared too, so a merged row never equals a single one built from the same
        // part.
        return part == other.part
                && isDoubled == other.isDoubled
                && rotatedBy == other.rotatedBy
                && quantity == other.quantity
    }

    fun family(): String = part.family() ?: ""

    // Uses the same conditions description() uses to add content, before the usage formatting is
    // applied.
    fun hasDescription(): Boolean =
        isDoubled || rotatedBy != 0f || (!ModelConfiguration.arePartTargetsHidden && parents.isNotEmpty()) || part
            .description()
            ?.isNotEmpty() ?: false

    fun hasPhoto(): Boolean = part.photo() != null

    // Follows displayedQuantity, so it is false whenever floor layout generation is used.
    fun hasQuantity(): Boolean = displayedQuantity() > 1

    fun hasReference(): Boolean = part.reference()?.isNotEmpty() ?: false

    fun hasUnitDetails(): Boolean {
        return when (part.partType()) {
            // Unit details exist only for shades; accessories always report false.
            ConfigurationPartType.shade -> (part as Shade).hasUnitDetails(true)
            else -> false
        }
    }

    // Chains the hash from 0 over the same four fields that equalsInternal compares.
    override fun hashCodeInternal(): Int = 0
        .hash(part)
        .hash(isDoubled)
        .hash(rotatedBy)
        .hash(quantity)

    fun isPhotoMirrorNeeded(): Boolean = part.isPhotoMirrorNeeded()

    fun name(): String = rawNameInternal()

    fun photo(): Photo? = part.photo()

    // Returns an empty string when the configuration gives no price text. CART italicises through
    // the model formatter, HTML and MAIL add italics and append the ecotax after a space when
    // there is one, and RECAP returns the raw text.
    fun price(usage: Usage): String = configuration
        .prices()
        .parts()
        .priceAsString(part)
        ?.let { priceText ->
            when (usage) {
                Usage.CART -> Model.instance().formatText(FormatType.ITALIC, priceText)

                Usage.HTML, Usage.MAIL -> buildString {
                    appendItalic(priceText, this, usage == Usage.HTML)
                    configuration
                        .prices()
                        .parts()
                        .ecotaxAsString(part)
                        ?.let { ecoTax -> append(" ").append(ecoTax) }
                }

                Usage.RECAP -> priceText
            }
        }
        .orEmpty()

    fun quantity(usage: Usage): String {
        val quantity = StringBuilder(20)
        return when (usage) {
            // CART gives a bold " (xN)" through the model formatter. The other usages give a bold
            // "xN", with HTML markup only for HTML.
            Usage.CART -> Model
                .instance()
                .formatText(
                    FormatType.BOLD,
                    quantity.append(" (x").append(displayedQuantity()).append(")").toString()
                )

            Usage.HTML, Usage.MAIL, Usage.RECAP -> bold("x" + displayedQuantity(), usage == Usage.HTML)
        }
    }

    fun reference(usage: Usage): String = when (usage) {
        // CART and RECAP pair the short bold label with the reference. HTML and MAIL start with a
        // line break and italicise the full bold label plus the reference.
        Usage.CART, Usage.RECAP -> StringBuilder(
            Model.instance().capitalizedWithColonAndFormat(
                Strings.RECAP_SHORT_REFERENCE,
                FormatType.BOLD
            )
        )
            .append(" ")
            .append(part.reference())
            .toString()

        Usage.HTML, Usage.MAIL -> {
            StringBuilder()
                .apply {
                    when (usage) {
                        Usage.HTML -> {
                            appendLineBreak(true)
                            appendItalic(
                                " " + bold(
                                    Model
                                        .instance()
                                        .capitalizedWithColon(Strings.RECAP_REFERENCE),
                                    true
                                )
                                        + " " + part.reference(),
                                this, true
                            )
                        }

                        Usage.MAIL -> {
                            appendLineBreak(false)
                            appendItalic(
                                " " + bold(
                                    Model
                                        .instance()
                                        .capitalizedWithColon(Strings.RECAP_REFERENCE),
                                    false
                                )
                                        + " " + part.reference(),
                                this, false
                            )
                        }

                        else -> {
                        }
                    }
                }
                .toString()
        }
    }

    // Returns the parent target's name, or "" when there is no target or no name.
    fun title(): String = part.parentTarget<BaseTarget>()?.name() ?: ""

    // Casts the part to Shade, so it applies only to shade rows; displayPrice() is forwarded to
    // numberOfUnitsDetails. HTML and MAIL add a line break and italics with a leading space, while
    // CART and RECAP return the details unchanged.
    fun unitDetails(usage: Usage): String = configuration
        .prices()
        .parts()
        .numberOfUnitsDetails(
            part as Shade,
            displayPrice()
        )
        .let {
            when (usage) {
                Usage.HTML, Usage.MAIL -> StringBuilder()
                    .apply {
                        when (usage) {
                            Usage.HTML -> {
                                appendLineBreak(true)
                                appendItalic(" $it", this, true)
                            }

                            Usage.MAIL -> {
                                this.appendLineBreak(false)
                                appendItalic(" $it", this, false)
                            }

                            else -> {
                            }
                        }
                    }
                    .toString()

                else -> it
            }
        }

    companion object {
        /**
         * A single space placed before descriptions in HTML and MAIL output.
         */
        private const val PART_INDENTATION = " "
    }
}
