/*
 * Builds the shade header entry of a configuration view: a title that names the selected theme or
 * falls back to the generic shade header text, and a total price formatted for each usage. The
 * theme is read once at construction, and isUsingTheme drives both the choice of title text and
 * whether HTML and MAIL output hide the price. The private totalPrice() returns zero, the theme
 * price or the sum of the shade prices. The public totalPrice(usage) formats that amount with the
 * catalog and may wrap it in markup. Equality and hashing depend only on the theme.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration

import app.android.util.CollectionUtils
import app.android.util.HtmlBuilder
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.utils.PriceUtils
import java.math.BigDecimal

/**
 * Configuration view item that displays the shade header: its title and its total price.
 */
internal class ConfigurationViewShadeHeader(
    usage: TopBannerMode,
    configuration: Configuration,
) : ConfigurationViewItem(type = ConfigurationViewType.SHADE_HEADER, usage, configuration) {
    /**
     * The theme reference is read once when the item is built, so equality, hashing and titles all
     * use that same reference.
     */
    private val theme = configuration.themeInstance().theme()

    /**
     * True only when a theme exists and either uses its own price or the furniture's shade config
     * allows theme configuration.
     */
    private val isUsingTheme: Boolean
        get() =
            theme != null &&
                (
                    theme.useThemePrice() ||
                        configuration.furniture().shadeConfig().isThemeConfigurable
                )

    /**
     * Compute the configuration total price, using Shades price or Theme price :
     * If a theme with a price is selected, use the theme's price
     * Otherwise, total is the sum of the Shades prices
     * Zero when price details are hidden
     * @return Configuration total price
     */
    private fun totalPrice(): BigDecimal {
        // Hidden price details return zero before any theme or shade is looked at.
        if (ModelConfiguration.arePriceDetailsHidden) {
            return BigDecimal.ZERO
        }
        // A non-null theme is not enough: the theme instance must also report a priced theme. So a
        // configurable theme without a price still shows its name in the title, but the total
        // comes from the shade sum.
        if (theme != null && configuration.themeInstance().hasThemeWithPrice()) {
            return theme.price()
        }
        // The shade prices are summed; an empty shade map gives zero, and shades priced 10.00 and
        // 5.50 give 15.50.
        var price = BigDecimal.ZERO
        for (shadeData in configuration.shades().values) {
            price = price.add(shadeData.price())
        }
        return price
    }

    /**
     * Only the theme is compared, so two headers with the same theme are equal even if their
     * shades or prices differ.
     */
    override fun equalsInternal(other: ConfigurationViewItem): Boolean {
        val oldItem = other as ConfigurationViewShadeHeader
        return CollectionUtils.equal(theme, oldItem.theme)
    }

    /**
     * Hashes only the theme, which keeps it consistent with equalsInternal; the base class mixes
     * in the type.
     */
    override fun hashCodeInternal(): Int {
        var result = 0
        result = CollectionUtils.hash(result, theme)
        return result
    }

    /**
     * Any two shade headers tie here, so their order comes only from the type sort order in the
     * base class.
     */
    override fun compareToInternal(other: ConfigurationViewItem) = 0

    fun title(usage: ConfigurationViewItem.Usage): String =
        StringBuilder(30).apply {
            // A null or blank theme name counts as absent, so the generic theme header text is
            // used instead.
            var themeName: String? = null
            if (theme != null) {
                val n = theme.name()
                if (n != null && !n.isBlank()) {
                    themeName = n
                }
            }
            when (usage) {
                // HTML and MAIL emit a level-3 heading, with markup only for HTML; a theme named
                // Oak gives the theme header text followed by " : Oak".
                ConfigurationViewItem.Usage.HTML,
                ConfigurationViewItem.Usage.MAIL,
                -> HtmlBuilder.appendHeading3(
                    if (isUsingTheme) {
                        if (themeName == null) {
                            Model.instance().text(
                                Strings.RECAP_THEME_HEADER,
                            )
                        } else {
                            Model.instance().text(Strings.RECAP_THEME_HEADER) + " : " + themeName
                        }
                    } else {
                        Model.instance().text(Strings.RECAP_SHADE_HEADER)
                    },
                    this,
                    usage == ConfigurationViewItem.Usage.HTML,
                )
                // CART and RECAP show the theme name alone, without the header text in front.
                ConfigurationViewItem.Usage.CART,
                ConfigurationViewItem.Usage.RECAP,
                -> if (isUsingTheme) {
                    if (themeName == null) {
                        append(Model.instance().text(Strings.RECAP_THEME_HEADER))
                    } else {
                        append(themeName)
                    }
                } else {
                    append(Model.instance().text(Strings.RECAP_SHADE_HEADER))
                }
                else -> if (isUsingTheme) {
                    if (themeName == null) {
                        append(Model.instance().text(Strings.RECAP_THEME_HEADER))
                    } else {
                        append(themeName)
                    }
                } else {
                    append(Model.instance().text(Strings.RECAP_SHADE_HEADER))
                }
            }
        }.toString()

    /**
     * Formatted total price for the given usage, or `null` when it should not be displayed.
     *
     * HTML and MAIL hide it only when prices are not displayed and a theme is used.
     * CART and RECAP hide it when prices are not displayed.
     *
     * @param usage the affiliated usage.
     * @return Formatted total price
     */
    fun totalPrice(usage: ConfigurationViewItem.Usage): String? =
        when (usage) {
            ConfigurationViewItem.Usage.HTML,
            ConfigurationViewItem.Usage.MAIL,
            -> if (!displayPriceInternal() && isUsingTheme) {
                null
            } else {
                val isHtml = usage == ConfigurationViewItem.Usage.HTML
                val price =
                    PriceUtils.priceAsString(
                        catalog(),
                        totalPrice(),
                    )
                // A null formatted price makes the whole result null.
                price?.let {
                    StringBuilder().apply {
                        HtmlBuilder.appendBold(
                            Model.instance().capitalizedWithColon(
                                Strings.RECAP_BASE_PRICE,
                            ),
                            this,
                            isHtml,
                        )
                        append(" ")
                        append(it)
                        // Two line breaks end the price block.
                        HtmlBuilder.appendLineBreak(this, isHtml)
                        HtmlBuilder.appendLineBreak(this, isHtml)
                    }.toString()
                }
            }
            ConfigurationViewItem.Usage.CART,
            ConfigurationViewItem.Usage.RECAP,
            -> {
                // CART and RECAP hide the price whenever prices are not displayed, with or without
                // a theme.
                if (!displayPriceInternal()) {
                    null
                } else {
                    PriceUtils.priceAsString(
                        catalog(),
                        totalPrice(),
                    )
                }
            }
        }
}
