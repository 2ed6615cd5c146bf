/*
 * Keeps one catalog item's versions by language, in the order the languages were first added, and
 * holds the chosen language's versions regrouped by orientation.
 */
package cached

import versions.ItemVersion

/**
 * The versions of one document, grouped by language; once a language is selected, its versions
 * are grouped by screen orientation in [selected].
 */
class DocumentVersions(val catalogId: Long) {

    val byLanguage = LinkedHashMap<String?, MutableList<ItemVersion>>()

    var selected: Map<String?, List<ItemVersion>> = emptyMap()
        private set

    /** Selects the versions of the language (null: the language-neutral ones), in listed order. */
    fun selectLanguage(language: String?) {
        // A language with no entry gives an empty map, and each orientation's list keeps the order
        // it had in byLanguage.
        selected = byLanguage[language].orEmpty().groupBy { it.orientation }
    }
}
