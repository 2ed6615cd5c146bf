/*
 * A cache-clearing contract, plus a static helper that folds search text through AccentFolding's
 * shared INSTANCE.
 */
package app.files;

import app.cache.AccentFolding;

/**
 * The app's file cache, and the text folding used for the search columns of the cache database.
 */
public interface Cache {

    void clearFileCache();

    /** Lowercase and without accents, as the search columns store and compare text. */
    static String normalizeForSearch(String text) {
        return AccentFolding.INSTANCE.removeAccents(text);
    }
}
