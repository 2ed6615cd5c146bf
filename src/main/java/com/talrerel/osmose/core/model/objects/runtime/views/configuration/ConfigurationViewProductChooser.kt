/*
 * Represents the recap row that offers a switch to another product. Its name and photo come
 * straight from the configuration, and its title comes from the model's cached texts. The row
 * carries no state of its own, so ordering, equality and hashing treat every instance as
 * identical.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration

import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem.Usage
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode

/** UI [ConfigurationViewItem] representing choice of a different Product. */
class ConfigurationViewProductChooser(
    usage: TopBannerMode,
    configuration: Configuration
) : ConfigurationViewItem(ConfigurationViewType.PRODUCT_CHOOSER, usage, configuration) {

    fun hasPhoto(): Boolean = photo() != null

    /**
     * Only RECAP is supported; any other usage throws IllegalArgumentException.
     */
    fun name(usage: Usage): String = when (usage) {
        Usage.RECAP -> configuration.name()
        else -> throw IllegalArgumentException("Unsupported usage : $usage")
    }

    fun photo(): String? = configuration.schematicPhoto()

    fun title(): String = Model
        .instance()
        .cachedText(Strings.CONFIGURATOR_BANNER_PRODUCT_CHOOSER_TITLE)

    /**
     * Any two product choosers compare as 0, are equal and hash to 0.
     */
    override fun compareToInternal(other: ConfigurationViewItem): Int = 0

    override fun equalsInternal(other: ConfigurationViewItem): Boolean = true

    override fun hashCodeInternal(): Int = 0
}
