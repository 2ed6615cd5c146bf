/*
 * Models the accessory-choosing entry of the configurator view, built around one optional targeted
 * accessory. Ordering, equality and hashing all depend only on that accessory, so every view field
 * derived from it changes in step. With no accessory, name falls back to the configuration's
 * collection name and title falls back to a cached localized string.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration

import app.android.util.CollectionUtils
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Photo

/**
 * targetedAccessory may be null. In that case there is no photo and hasPhoto returns false.
 */
class ConfigurationViewAccessoryChooser(
    usage: TopBannerMode, configuration: Configuration,
    val targetedAccessory: Accessory?
) : ConfigurationViewItem(ConfigurationViewType.ACCESSORY_CHOOSER, usage, configuration) {

    override fun compareToInternal(other: ConfigurationViewItem): Int {
        // The cast needs other to be an accessory chooser, or it throws ClassCastException. The
        // comparison of two accessories is left to CollectionUtils.compare.
        return CollectionUtils.compare(targetedAccessory, (other as ConfigurationViewAccessoryChooser).targetedAccessory)
    }

    override fun equalsInternal(other: ConfigurationViewItem): Boolean {
        return CollectionUtils.areEqual(targetedAccessory, (other as ConfigurationViewAccessoryChooser).targetedAccessory)
    }

    fun hasPhoto(): Boolean {
        return targetedAccessory?.photo() != null
    }

    override fun hashCodeInternal(): Int {
        // Uses the same single field as equalsInternal, so equal choosers hash alike.
        return CollectionUtils.hash(0, targetedAccessory)
    }

    fun name(usage: Usage): String {
        return when (usage) {
            // Falls back from the accessory name to the collection name, then to an empty string.
            // Any usage other than RECAP throws.
            Usage.RECAP -> targetedAccessory?.name() ?: this.configuration.collection()
                    ?.name() ?: ""
            else -> throw IllegalArgumentException("Unsupported usage : $usage")
        }
    }

    fun photo(): Photo? {
        return targetedAccessory?.photo()
    }

    fun title(): String {
        // Uses the name of the accessory's parent BaseTarget when there is one. Otherwise it uses
        // the cached banner-chooser title text.
        return targetedAccessory?.parentTarget<com.talrerel.osmose.core.model.objects.server.BaseTarget>()?.name() ?: Model.instance().cachedText(Strings.CONFIGURATOR_BANNER_ACCESSORY_CHOOSER_TITLE)
    }
}
