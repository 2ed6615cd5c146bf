package com.talrerel.osmose.core.model.objects.runtime;

import app.text.Strings2;

import com.talrerel.osmose.core.model.objects.server.TranslationAvailableLanguage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Pair of preferred/fallback language translation choices, chosen from the available translation languages.
 */
public class TranslationChoice implements Serializable {

    private final String preferredLanguage;
    private final String fallbackLanguage;

    /**
     * Default Builder.
     *
     * @param fPreferredLanguage The preferred language.
     * @param fFallbackLanguage The fallback language.
     */
    public TranslationChoice(final String fPreferredLanguage, final String fFallbackLanguage) {
        super();
        // Empty strings are normalised to null so the has...Language checks treat them as absent.
        preferredLanguage = (fPreferredLanguage != null && fPreferredLanguage.isEmpty()) ? null : fPreferredLanguage;
        fallbackLanguage = (fFallbackLanguage != null && fFallbackLanguage.isEmpty()) ? null : fFallbackLanguage;
    }

    private static TranslationChoice chooseTranslationInternal(
            final List<TranslationAvailableLanguage> fCollection,
            final String pId,
            final String fId,
            final boolean allowSubTranslations) {
        String preferredResult = null;
        String fallbackResult = null;

        // Search for the preferred/fallback languages.
        for (TranslationAvailableLanguage element : fCollection) {
            // The first matching entry wins; later matches are ignored.
            if (element.matches(fId)) {
                preferredResult = element.mainLanguageId != null ? element.mainLanguageId.toString() : null;
                fallbackResult = element.fallbackLanguageId != null ? element.fallbackLanguageId.toString() : null;
                break;
            }
        }

        // Skip to other language options if we have no preferred result and should allow for
        // deeper search.
        final String[] others;
        // A sub-translation search happens only once, only when nothing matched, and only when the
        // searched id differs from the requested one.
        if (preferredResult == null && !fId.equalsIgnoreCase(pId) && allowSubTranslations) {
            // Only ids of exactly two dash-separated parts qualify, for example "fr-ca"; "fr" or
            // "zh-hant-tw" fall through.
            others = fId.split("-");
            if (others.length == 2) {
                // English variants retry with "en-us"; others retry with the base code doubled,
                // e.g. "fr-ca" becomes "fr-fr".
                return others[0].equals("en")
                        ? chooseTranslationInternal(fCollection, pId, "en-us", false)
                        : chooseTranslationInternal(
                                fCollection,
                                pId,
                                Strings2.joinThree(others[0], "-", others[0]),
                                false); // To protect from infinite recursion.
            }
        }
        return new TranslationChoice(preferredResult, fallbackResult);
    }

    /**
     * Choose a translation (preferred/fallback).
     *
     * @param fCollection The collection to choose from.
     * @param fId The language the requested one is compared to before searching for a sub-translation.
     * @param pId The requested language.
     * @return The pair of preferred/fallback translations to use.
     */
    public static TranslationChoice chooseTranslations(
            final List<TranslationAvailableLanguage> fCollection, final String fId, final String pId) {
        // Argument order is swapped here: fId is passed as the internal pId and pId as the
        // internal fId.
        return chooseTranslationInternal(fCollection, fId, pId, true);
    }

    /**
     * Accessor.
     *
     * @return The fallback language, or <code>null</code>.
     */
    public final String fallbackLanguage() {
        return fallbackLanguage;
    }

    /**
     * Checks if we have a fallback language.
     *
     * @return <code>true</code> if {@link #fallbackLanguage} is not <code>null</code>.
     */
    public final boolean hasFallbackLanguage() {
        return fallbackLanguage != null;
    }

    /**
     * Checks if we have a preferred language.
     *
     * @return <code>true</code> if {@link #preferredLanguage} is not <code>null</code>.
     */
    public final boolean hasPreferredLanguage() {
        return preferredLanguage != null;
    }

    /**
     * Accessor.
     *
     * @return The preferred language, or <code>null</code>.
     */
    public final String preferredLanguage() {
        return preferredLanguage;
    }
}
