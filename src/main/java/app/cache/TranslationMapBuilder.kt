/*
 * Copies each entry of the item's preferred data into a new ValueMap under the same String key,
 * and LinkedHashMap keeps the entries in insertion order.
 */
package app.cache

import app.db.ValueMap

class TranslationMapBuilder(@JvmField val translatedItem: TranslatedItem) :
    Function0<Map<String, ValueMap?>> {
    override operator fun invoke(): Map<String, ValueMap?> {
        val vm: MutableMap<String, ValueMap> = LinkedHashMap<String, ValueMap>()
        for (k in TranslatedItem.getPreferredItemData(translatedItem).values.keys) {
            vm[k as String] = ValueMap(TranslatedItem.getPreferredItemData(translatedItem).getMap(k), false)
        }
        return vm
    }
}
