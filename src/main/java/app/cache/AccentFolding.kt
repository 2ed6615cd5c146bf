/*
 * Lowercases text and replaces characters found in a shared lookup table with their mapped letters
 * or digits. It also builds a TranslatedItem for a database row. removeAccents fills the table on
 * its first call and then scans the string character by character. buildTranslationChoice uses the
 * TranslationChoice it is given or, when none is passed, takes one from a catalog: either the
 * current catalog or the one whose id is in the row's catalog_id column. Both static overloads
 * forward to the extension function and ignore their owner argument.
 */
package app.cache

import app.android.util.AccentMap
import app.db.ValueMap
import app.db2.DataAccess
import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice
import com.talrerel.osmose.core.model.objects.server.Catalog
import java.util.Locale

/**
 * Holds no state of its own; the lookup table lives in AccentMap.map and is shared by every
 * caller.
 */
object AccentFolding {
    /**
     * @return accent-less, lowercase String
     */
    fun removeAccents(s: String?): String? {
        var folded: StringBuilder? = null
        var result: String? = null
        if (s != null) {
            result = s.lowercase(Locale.ENGLISH)
            val accent = AccentMap.map
            // An empty string is returned as is, and the table is not touched.
            if (!result.isEmpty()) {
                val map = AccentMap.map
                // Filled lazily on first use
                if (map.isEmpty()) {
                    map['\u00c0'] = 'A'
                    map['\u00c1'] = 'A'
                    map['\u00c2'] = 'A'
                    map['\u00c3'] = 'A'
                    map['\u00c4'] = 'A'
                    map['\u00c8'] = 'E'
                    map['\u00c9'] = 'E'
                    map['\u00ca'] = 'E'
                    map['\u00cb'] = 'E'
                    map['\u00cd'] = 'I'
                    map['\u00cc'] = 'I'
                    map['\u00ce'] = 'I'
                    map['\u00cf'] = 'I'
                    map['\u00d9'] = 'U'
                    map['\u00da'] = 'U'
                    map['\u00db'] = 'U'
                    map['\u00dc'] = 'U'
                    map['\u00d2'] = 'O'
                    map['\u00d3'] = 'O'
                    map['\u00d4'] = 'O'
                    map['\u00d5'] = 'O'
                    map['\u00d6'] = 'O'
                    map['\u00d1'] = 'N'
                    map['\u00c7'] = 'C'
                    map['\u00aa'] = 'A'
                    map['\u00ba'] = 'O'
                    map['\u00a7'] = 'S'
                    map['\u00b3'] = '3'
                    map['\u00b2'] = '2'
                    map['\u00b9'] = '1'
                    map['\u00e0'] = 'a'
                    map['\u00e1'] = 'a'
                    map['\u00e2'] = 'a'
                    map['\u00e3'] = 'a'
                    map['\u00e4'] = 'a'
                    map['\u00e8'] = 'e'
                    map['\u00e9'] = 'e'
                    map['\u00ea'] = 'e'
                    map['\u00eb'] = 'e'
                    map['\u00ed'] = 'i'
                    map['\u00ec'] = 'i'
                    map['\u00ee'] = 'i'
                    map['\u00ef'] = 'i'
                    map['\u00f9'] = 'u'
                    map['\u00fa'] = 'u'
                    map['\u00fb'] = 'u'
                    map['\u00fc'] = 'u'
                    map['\u00f2'] = 'o'
                    map['\u00f3'] = 'o'
                    map['\u00f4'] = 'o'
                    map['\u00f5'] = 'o'
                    map['\u00f6'] = 'o'
                    map['\u00f1'] = 'n'
                    map['\u00e7'] = 'c'
                }
                // Each table entry maps one Char to one Char, so folding keeps the string length
                // and index i stays valid in the builder.
                for (i in 0 until result.length) {
                    val replacement: Char? = map[result[i]]
                    if (replacement != null) {
                        if (folded == null) {
                            // The builder is created only on the first match; a string with no
                            // mapped character, such as hello, is returned without being copied.
                            folded = StringBuilder(result)
                        }
                        // Example: if only index 2 maps to e, the builder copies the lowercased
                        // text once and overwrites that single position.
                        folded.setCharAt(i, replacement)
                    }
                }
                if (folded != null) {
                    result = folded.toString()
                }
            }
        }
        // A null input gives null; any other input gives at least its lowercased form.
        return result
    }

    /**
     * Throws IllegalArgumentException when no choice is passed, currentCatalog is false and the
     * row has no catalog_id value.
     */
    fun ValueMap.buildTranslationChoice(
        choice: TranslationChoice? = null,
        currentCatalog: Boolean = false
    ): TranslatedItem {
        var choice: TranslationChoice? = choice
        if (choice == null) {
            val catalog: Catalog?
            if (currentCatalog) {
                catalog = DataAccess.getCatalogData().getCurrent(false)
            } else {
                val catalogId: Long = this.getLongOrNull("catalog_id")
                    ?: throw IllegalArgumentException("Cannot ready catalog id !")
                catalog = DataAccess.getCatalogData().findById(catalogId)
            }
            // A null catalog from either lookup makes this !! throw.
            choice = catalog!!.translationChoice
        }
        // A catalog whose translationChoice is null makes this !! throw.
        return TranslatedItem(choice!!, this)
    }

    /**
     * The translated item of the row; owner is the companion the callers reach these helpers by.
     */
    @JvmStatic
    fun buildTranslationChoice(owner: Any?, item: ValueMap, choice: TranslationChoice?, currentCatalog: Boolean): TranslatedItem =
        item.buildTranslationChoice(choice, currentCatalog)

    /**
     * As above, bits 1 and 2 of the mask leaving the choice and currentCatalog to their defaults.
     */
    @JvmStatic
    fun buildTranslationChoice(
        owner: Any?, item: ValueMap, choice: TranslationChoice?, currentCatalog: Boolean, mask: Int, marker: Any?
    ): TranslatedItem = item.buildTranslationChoice(
        if (mask and 1 != 0) null else choice,
        if (mask and 2 != 0) false else currentCatalog
    )
}
