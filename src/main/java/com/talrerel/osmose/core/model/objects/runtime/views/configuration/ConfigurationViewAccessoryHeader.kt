/*
 * Models the header entry above the accessories in the configurator view and recap outputs. The
 * assembly theme is read once at construction and drives equality, hashing and the title wording.
 * The title text depends on the output usage: MAIL and HTML get a level-3 HTML heading, CART gets
 * plain text, and other usages get plain text. totalPrice reads the configuration's theme instance
 * and accessories each time it is called, so it reflects current prices.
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
import com.talrerel.osmose.core.model.objects.server.AssemblyTheme
import com.talrerel.osmose.core.model.utils.PriceUtils
import java.math.BigDecimal

class ConfigurationViewAccessoryHeader(usage: TopBannerMode, configuration: Configuration) :
    ConfigurationViewItem(ConfigurationViewType.ACCESSORY_HEADER, usage, configuration) {

    /**
     * Captured at construction. A theme changed on the configuration later is not seen by
     * equality, hashing or title.
     */
    private val theme: AssemblyTheme? = configuration.assemblyThemeInstance().theme()

    private val isUsingTheme: Boolean
        get() = theme?.useThemePrice() ?: false

    override fun compareToInternal(other: ConfigurationViewItem): Int {
        // Every header compares as equal to any other header, so ordering among headers is left to
        // the caller.
        return 0
    }

    override fun equalsInternal(other: ConfigurationViewItem): Boolean {
        return CollectionUtils.areEqual(theme, (other as ConfigurationViewAccessoryHeader).theme)
    }

    override fun hashCodeInternal(): Int {
        return CollectionUtils.hash(0, theme)
    }

    fun title(usage: Usage): String {
        val titleBuilder = StringBuilder(30)
        var themeName = theme?.name()

        // A blank theme name is treated as no name
        if (themeName != null && themeName.isBlank()) {
            themeName = null
        }

        when (usage) {
            // With a theme price and a name, the heading reads the theme header text, then " : ",
            // then the name. The last argument is true only for HTML.
            Usage.MAIL, Usage.HTML -> {
                HtmlBuilder.appendHeading3(
                    if (isUsingTheme)
                        if (themeName == null) Model.instance().text(Strings.RECAP_ASSEMBLY_THEME_HEADER) else Model.instance()
                            .text(Strings.RECAP_ASSEMBLY_THEME_HEADER) + " : " + themeName
                    else
                        Model.instance().text(Strings.RECAP_ACCESSORY_HEADER), titleBuilder, usage == Usage.HTML
                )
                return titleBuilder.toString()
            }

            Usage.CART -> {
                if (isUsingTheme) {
                    if (themeName == null) {
                        titleBuilder.append(Model.instance().text(Strings.RECAP_ASSEMBLY_THEME_HEADER))
                    } else {
                        // In the cart, the theme name replaces the header text rather than being
                        // appended to it.
                        titleBuilder.append(themeName)
                    }
                } else {
                    titleBuilder.append(Model.instance().text(Strings.RECAP_ACCESSORY_HEADER))
                }
                return titleBuilder.toString()
            }

            // RECAP and every other usage give the bare header text and never show the theme name.
            Usage.RECAP ->
                return if (isUsingTheme)
                    Model.instance().text(Strings.RECAP_ASSEMBLY_THEME_HEADER)
                else
                    Model.instance().text(Strings.RECAP_ACCESSORY_HEADER)

            else ->
                return if (isUsingTheme)
                    Model.instance().text(Strings.RECAP_ASSEMBLY_THEME_HEADER)
                else
                    Model.instance().text(Strings.RECAP_ACCESSORY_HEADER)
        }
    }

    fun totalPrice(): String? {
        // Returns null instead of a price when price details are hidden globally or this item does
        // not display prices.
        if (ModelConfiguration.arePriceDetailsHidden || !displayPriceInternal()) {
            return null
        }

        var totalPrice: BigDecimal

        // theme is a private val, so it can be smart-cast to non-null in the next line.
        if (theme != null && configuration.assemblyThemeInstance().hasThemeWithPrice()) {
            totalPrice = theme.price()
        } else {
            // Sums the accessory prices, for example 12.50 + 7.50 = 20.00. With no accessories the
            // result is zero, which is still formatted and returned.
            totalPrice = BigDecimal.ZERO
            for (accessory in configuration.accessories().values) {
                totalPrice = totalPrice.add(accessory.price())
            }
        }

        return PriceUtils.priceAsString(catalog(), totalPrice)
    }
}
