/*
 * Models the entry that lets the user switch a shade between two shade categories. It keeps the
 * shade, the two alternatives and the currently selected category. Equality and hashing use only
 * the two alternatives. Name and photo come from the selected category, and ordering is delegated
 * to the shared part-and-category comparison in ConfigurationViewItem.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration

import app.android.util.CollectionUtils
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Photo
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory

/**
 * selectedCategory is not checked against the two alternatives here.
 */
class ConfigurationViewCategoryChooser(
    usage: TopBannerMode, configuration: Configuration,
    internal val shade: Shade,
    private val firstCategory: ShadeCategory, private val secondCategory: ShadeCategory,
    private val selectedCategory: ShadeCategory
) : ConfigurationViewItem(ConfigurationViewType.SHADE_CATEGORY_CHOOSER, usage, configuration) {

    override fun compareToInternal(other: ConfigurationViewItem): Int {
        // Passes usage so the shared comparison can order by the current banner mode.
        return ConfigurationViewItem.comparePartsAndCategories(usage, this, other)
    }

    override fun equalsInternal(other: ConfigurationViewItem): Boolean {
        // shade and selectedCategory are ignored. Two choosers that differ only in the selected
        // category are equal, and they hash alike through hashCodeInternal.
        return CollectionUtils.areEqual(firstCategory, (other as ConfigurationViewCategoryChooser).firstCategory) &&
                CollectionUtils.areEqual(secondCategory, other.secondCategory)
    }

    fun firstCategory(): ShadeCategory {
        return firstCategory
    }

    fun hasPhoto(): Boolean {
        return selectedCategory.photo() != null
    }

    override fun hashCodeInternal(): Int {
        // Chains the hashes in the order first, then second, so swapping the two categories can
        // change the hash, just as it breaks equality.
        return CollectionUtils.hash(CollectionUtils.hash(0, firstCategory), secondCategory)
    }

    fun name(): String {
        return selectedCategory.name
    }

    fun photo(): Photo? {
        return selectedCategory.photo()
    }

    fun secondCategory(): ShadeCategory {
        return secondCategory
    }

    fun selectedCategory(): ShadeCategory {
        return selectedCategory
    }

    fun title(): String {
        // The title is the same cached text whatever categories are shown.
        return Model.instance().cachedText(Strings.CONFIGURATOR_BANNER_CHOOSER_TITLE)
    }
}
