package app.cache

import app.db.ValueMap

/**
 * Retrieves translations from the attached [source].
 */
class TranslationsSupplier(val source: TranslatedItem) : () -> ValueMap {
    /**
     * Wraps the item's "translations" map as a ValueMap, built with false as its second argument.
     */
    override fun invoke(): ValueMap = ValueMap(source.itemData.getMap("translations"), false)
}
