/*
 * Builds the display texts for one furniture configuration in four usages (HTML, mail, recap,
 * cart): price, reference, short description and a dimensions block. Each method reads from the
 * Configuration given at construction and from the Furniture it supplied then. selectVariant
 * changes that furniture's current variant, which name() and availableVariants() then reflect.
 * HTML and mail share branches that differ only in whether breaks and bold are written as markup,
 * while recap and cart use the model's own text formatting. The equality, hash and ordering
 * overrides here look only at the furniture.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration

import app.android.util.CollectionUtils
import app.android.util.HtmlBuilder
import app.android.util.Pair2
import app.text.Strings2
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.FormatType
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.FurnitureVariant
import text.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import app.merged.TextHelpers

class ConfigurationViewFurniture(usage: TopBannerMode, configuration: Configuration) :
    ConfigurationViewItem(ConfigurationViewType.FURNITURE, usage, configuration) {

    /**
     * Read once, when the view is built; every method below uses this stored reference.
     */
    private val furniture: Furniture = configuration.furniture()

    // skipLine: bulleted entry (HTML/mail) with a plain label; otherwise the label is bold
    private fun addDimension(
        builder: StringBuilder,
        value: Float,
        dimension: Strings,
        usage: ConfigurationViewItem.Usage,
        unit: String?,
        skipLine: Boolean
    ) {
        val forHtml = usage == ConfigurationViewItem.Usage.HTML
        val forMail = usage == ConfigurationViewItem.Usage.MAIL

        // Recap and cart get no prefix, so their dimension entries run inline, separated by the
        // caller.
        if ((forHtml || forMail) && skipLine) {
            builder.append(Model.instance().text(Strings.BULLET_SYMBOL)).append(" ")
        }

        // A trailing space is added so the number follows the label directly, e.g. label "width"
        // gives "Width ".
        var text = TextHelpers.capitalizeFirst(Model.instance().text(dimension)) + " "
        // The label is bolded only for non-bulleted entries; mail output keeps it plain because it
        // has no markup.
        if (!skipLine) {
            text = if (forHtml) {
                HtmlBuilder.bold(text, forHtml)
            } else if (forMail) {
                text
            } else {
                Model.instance().formatText(FormatType.BOLD, text)
            }
        }
        builder.append(text)
        // The unit is appended right after the number with no separator, so any spacing must come
        // from the unit text itself.
        builder.append(formattedDimension(value))
        unit?.let { builder.append(it) }
    }

    /**
     * Rounds half-even to two decimals, then drops trailing zeros and avoids exponent form. For
     * example, 120.5f becomes 120.50, then "120.5"; 100f becomes 100.00, strips to 1E+2 and prints
     * as "100"; a door count of 4 prints "4".
     */
    private fun formattedDimension(value: Float): String {
        val bd = BigDecimal(value.toDouble())
        return bd.setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()
    }

    /**
     * Returns the current variant, or else the first variant in iteration order, or null if there
     * are no variants, paired with the full list. The fallback is not stored back on the
     * furniture.
     */
    fun availableVariants(): Pair2<FurnitureVariant?, List<FurnitureVariant>> {
        val availableVariants = furniture.availableVariants()
        var currentVariant = furniture.currentVariant()
        if (currentVariant == null) {
            if (availableVariants.isEmpty()) {
                currentVariant = null
            } else {
                currentVariant = availableVariants.iterator().next()
            }
        }
        return Pair2(currentVariant, availableVariants)
    }

    override fun compareToInternal(other: ConfigurationViewItem): Int {
        return furniture.compareTo((other as ConfigurationViewFurniture).furniture)
    }

    fun configurationForDatasheet(): Configuration {
        return configuration
    }

    fun configurationPrice(usage: ConfigurationViewItem.Usage): String {
        when (usage) {
            ConfigurationViewItem.Usage.HTML, ConfigurationViewItem.Usage.MAIL -> {
                val forHtml = usage == ConfigurationViewItem.Usage.HTML
                // Only the HTML label is bolded; the mail label stays plain text.
                var text = Model.instance().capitalizedWithColon(Strings.CART_EMAIL_PRICE_WITH_ACCESSORIES)
                if (forHtml) {
                    text = Model.instance().formatText(FormatType.BOLD_EMAIL, text)
                }
                val builder = StringBuilder(text).append(" ")
                // The separator passed in matches the output, and a null price becomes an empty
                // string, so the label is still written.
                builder.append(ConfigurationPrices.priceForMail(configuration, if (forHtml) "<br/>" else "\n") ?: "")
                // Ends with a break so the next section starts on its own line.
                HtmlBuilder.appendLineBreak(builder, forHtml)
                return builder.toString()
            }

            ConfigurationViewItem.Usage.RECAP -> {
                return ConfigurationPrices.priceForRecap(configuration) ?: ""
            }

            ConfigurationViewItem.Usage.CART -> {
                return ConfigurationPrices.priceForCart(configuration) ?: ""
            }
        }
    }

    fun configurationPriceAsNumber(): BigDecimal {
        return this.configuration.price()
    }

    fun description(usage: ConfigurationViewItem.Usage): String {
        // Without parametric information, callers get an empty string rather than a lone header.
        if (!hasDescription()) {
            return ""
        }
        val parametric: ParametricInformation = configuration.parametricInformation()
        val builder = StringBuilder(150)
        when (usage) {
            ConfigurationViewItem.Usage.HTML, ConfigurationViewItem.Usage.MAIL -> {
                val forHtml = usage == ConfigurationViewItem.Usage.HTML
                // HTML and mail open with a break so the block is separated from the text before
                // it.
                HtmlBuilder.appendLineBreak(builder, forHtml)
                val text = Model.instance().capitalizedWithColon(Strings.CART_EMAIL_PARAMETRIC_TITLE)
                HtmlBuilder.appendBold(text, builder, forHtml)
            }

            ConfigurationViewItem.Usage.RECAP, ConfigurationViewItem.Usage.CART -> {
                builder.append(
                    Model.instance()
                        .capitalizedWithColonAndFormat(Strings.CART_EMAIL_PARAMETRIC_TITLE, FormatType.BOLD)
                )
            }
        }
        builder.append(" ")

        val forHtml = usage === ConfigurationViewItem.Usage.HTML
        // Line breaks are used only for HTML and mail; recap and cart put title, width, height,
        // optional depth and door count on one line joined by ", ".
        val lineBreak = usage === ConfigurationViewItem.Usage.HTML || usage === ConfigurationViewItem.Usage.MAIL
        if (lineBreak) {
            HtmlBuilder.appendLineBreak(builder, forHtml)
        }

        val cm = Model.instance().text(Strings.CART_EMAIL_PARAMETRIC_UNITS)
        addDimension(builder, parametric.width, Strings.CART_EMAIL_PARAMETRIC_WIDTH, usage, cm, true)
        if (lineBreak) {
            HtmlBuilder.appendLineBreak(builder, forHtml)
        } else {
            builder.append(", ")
        }

        addDimension(builder, parametric.height, Strings.CART_EMAIL_PARAMETRIC_HEIGHT, usage, cm, true)
        if (lineBreak) {
            HtmlBuilder.appendLineBreak(builder, forHtml)
        } else {
            builder.append(", ")
        }

        // A depth of zero or less is left out together with its separator.
        if (parametric.depth > 0) {
            addDimension(builder, parametric.depth, Strings.CART_EMAIL_PARAMETRIC_DEPTH, usage, cm, true)
            if (lineBreak) {
                HtmlBuilder.appendLineBreak(builder, forHtml)
            } else {
                builder.append(", ")
            }
        }
        // The door count has no unit and is not bulleted, so its label is bolded. Converting it to
        // float makes formattedDimension print a whole number.
        addDimension(
            builder,
            parametric.doorPanelCount.toFloat(),
            Strings.CART_EMAIL_PARAMETRIC_DOOR_COUNT,
            usage,
            null,
            false
        )
        // Recap and cart get no trailing separator after the last entry.
        if (lineBreak) {
            HtmlBuilder.appendLineBreak(builder, forHtml)
        }

        return builder.toString()
    }

    fun displayedSalesCoefficient(): BigDecimal? {
        return furniture.displayedSalesCoefficient()
    }

    override fun equalsInternal(other: ConfigurationViewItem): Boolean {
        return CollectionUtils.areEqual(
            furniture,
            (other as ConfigurationViewFurniture).furniture
        )
    }

    fun hasConfigurationPrice(): Boolean {
        // displayPriceInternal is checked first; the price is read only when it passes.
        return displayPriceInternal() && configurationPriceAsNumber() != BigDecimal.ZERO
    }

    fun hasDatasheet(): Boolean {
        return furniture.hasDatasheet()
    }

    fun hasDescription(): Boolean {
        return configuration.hasParametricInformation()
    }

    fun hasPhoto(): Boolean {
        return configuration.mainPhoto() != null
    }

    fun hasReference(): Boolean {
        return !configuration.reference().isEmpty()
    }

    fun hasShortDescription(): Boolean {
        return furniture.shortDescription() != null
    }

    fun hasVariants(): Boolean {
        return furniture.hasMultipleVariants()
    }

    override fun hashCodeInternal(): Int {
        return CollectionUtils.hash(0, furniture)
    }

    fun isDisplayable(): Boolean {
        return furniture.isDisplayable()
    }

    /**
     * Uses the stored current variant directly, not the fallback from availableVariants.
     */
    fun name(): String {
        val currentVariant = furniture.currentVariant()
        val variantName = if (currentVariant == null) null else currentVariant.name()
        val builder = StringBuilder(furniture.name())
        // A null or blank variant name is omitted, e.g. "Sofa" with variant "Oak" gives "Sofa
        // (Oak)", and with a blank variant just "Sofa".
        if (variantName != null && !StringUtils.isBlank(variantName)) {
            Strings2.appendAllTo(builder, " (", variantName, ")")
        }
        return builder.toString()
    }

    fun photo(): String? {
        return configuration.mainPhoto()
    }

    fun price(): String? {
        // Null whenever the model configuration hides price details, whatever the furniture's
        // price.
        return if (ModelConfiguration.arePriceDetailsHidden) null else furniture.priceAsString()
    }

    fun reference(usage: ConfigurationViewItem.Usage): String {
        when (usage) {
            // HTML and mail wrap the bold label and the reference together in italics, then end
            // with a break.
            ConfigurationViewItem.Usage.HTML, ConfigurationViewItem.Usage.MAIL -> {
                val forHtml = usage == ConfigurationViewItem.Usage.HTML
                val builder = StringBuilder()
                HtmlBuilder.appendItalic(
                    HtmlBuilder.bold(
                        Model.instance().capitalizedWithColon(Strings.RECAP_REFERENCE),
                        forHtml
                    ) + " " + configuration.reference(),
                    builder,
                    forHtml
                )
                HtmlBuilder.appendLineBreak(builder, forHtml)
                return builder.toString()
            }

            // Cart uses the full reference label, recap the short one; neither adds a trailing
            // break.
            ConfigurationViewItem.Usage.CART -> {
                return StringBuilder(
                    Model.instance().capitalizedWithColonAndFormat(Strings.RECAP_REFERENCE, FormatType.BOLD)
                ).append(" ").append(configuration.reference()).toString()
            }

            ConfigurationViewItem.Usage.RECAP -> {
                return StringBuilder(
                    Model.instance().capitalizedWithColonAndFormat(Strings.RECAP_SHORT_REFERENCE, FormatType.BOLD)
                ).append(" ").append(configuration.reference()).toString()
            }
        }
    }

    /**
     * Changes the shared furniture's current variant, which is what name() and availableVariants()
     * read.
     */
    fun selectVariant(selectedVariant: FurnitureVariant) {
        furniture.setCurrentVariant(selectedVariant)
    }

    fun shortDescription(usage: ConfigurationViewItem.Usage): String {
        if (!hasShortDescription()) {
            return ""
        }
        // The check above has already returned when this is null.
        val shortDescription = furniture.shortDescription()!!
        val builder = StringBuilder(shortDescription.length)
        when (usage) {
            ConfigurationViewItem.Usage.HTML, ConfigurationViewItem.Usage.MAIL -> {
                builder.append(shortDescription)
                // Only HTML and mail get a trailing break; recap and cart return the text
                // unchanged.
                HtmlBuilder.appendLineBreak(builder, usage == ConfigurationViewItem.Usage.HTML)
            }

            ConfigurationViewItem.Usage.RECAP, ConfigurationViewItem.Usage.CART -> {
                builder.append(shortDescription)
            }
        }
        return builder.toString()
    }
}
