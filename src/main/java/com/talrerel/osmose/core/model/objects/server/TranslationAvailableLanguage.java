/*
 * Describes one language available for a catalog: its code, its id and a fallback language id.
 * forCatalog builds an id-to-code map from the full language list and resolves the default
 * language code. It then turns each catalog-language entry for the given catalog into an instance,
 * skipping entries whose language id is missing or unknown. Equality and hashing cover the same
 * three fields.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import app.json.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains information about which languages are available for a catalog.
 */
public class TranslationAvailableLanguage implements Serializable {

  private final String mainLanguage;
  public final Long mainLanguageId;
  public final Long fallbackLanguageId;

  /**
   * Constructor.
   *
   * @param mainLanguage     Default language ISO code
   * @param mainLanguageId   Default language ID
   * @param fallbackFormatId Fallback language ID
   */
  public TranslationAvailableLanguage(
    String mainLanguage,
    Long mainLanguageId,
    Long fallbackFormatId
  ) {
    // A null or empty code clears the id as well, while the fallback id is kept.
    if (mainLanguage != null && !mainLanguage.isEmpty()) {
      this.mainLanguage = mainLanguage;
      this.mainLanguageId = mainLanguageId;
    } else {
      this.mainLanguage = null;
      this.mainLanguageId = null;
    }
    this.fallbackLanguageId = fallbackFormatId;
  }

  public static Pair2 forCatalog(
    final JsonNode languages,
    final JsonNode catalogLanguages,
    final long catalogId,
    final Long defaultLanguageId
  ) {
    List<TranslationAvailableLanguage> finalAvailable =
      new ArrayList<TranslationAvailableLanguage>();
    String defaultLanguage;
    Map<Long, String> allLanguages = new HashMap<>();
    for (JsonNode language : languages.elements()) {
      JsonNode idNode = language.child("id");
      // An entry without an id node is stored under key 0, and a non-numeric id makes parseLong
      // throw NumberFormatException. When ids repeat, the last code wins.
      long id = 0;
      if (idNode != null) {
        String idString = idNode.asString();
        if (idString != null) {
          id = Long.parseLong(idString);
        }
      }
      allLanguages.put(id, language.getString("code"));
    }
    defaultLanguage = null;
    // Stays null when no default id is given or when that id is not in the language list.
    if (defaultLanguageId != null) {
      defaultLanguage = allLanguages.get(defaultLanguageId);
    }
    for (JsonNode available : catalogLanguages.elements()) {
      // Entries for other catalogs are skipped.
      if (catalogId != available.getLong("catalog_id").longValue()) {
        continue;
      }
      Long formatId = available.getLong("lang_id");
      Long fallbackFormatId = available.getLong("fallback_lang_id");
      if (formatId == null) {
        continue;
      }
      // Example: lang_id 3 with no language of id 3 adds nothing. lang_id 2 mapped to a code adds
      // an instance with that code, id 2 and the entry's fallback id, which may be null.
      String codeForLanguage = allLanguages.get(formatId);
      if (codeForLanguage == null) {
        continue;
      }
      TranslationAvailableLanguage newAvailableLanguage =
        new TranslationAvailableLanguage(
          codeForLanguage,
          formatId,
          fallbackFormatId
        );
      finalAvailable.add(newAvailableLanguage);
    }
    // The pair holds the default code first, which may be null, then the list in catalog-language
    // order.
    return new Pair2(
      defaultLanguage,
      finalAvailable
    );
  }

  @SuppressWarnings("simplifiable_if")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final TranslationAvailableLanguage that = (TranslationAvailableLanguage) o;
    if (!CollectionUtils.areEqual(mainLanguage, that.mainLanguage)) {
      return false;
    }
    if (!CollectionUtils.areEqual(mainLanguageId, that.mainLanguageId)) {
      return false;
    }
    if (!CollectionUtils.areEqual(fallbackLanguageId, that.fallbackLanguageId)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal instances hash alike.
    int result = 0;
    result = CollectionUtils.hash(result, mainLanguage);
    result = CollectionUtils.hash(result, mainLanguageId);
    result = CollectionUtils.hash(result, fallbackLanguageId);
    return result;
  }

  /**
   * Checks if a specific language is included in the TranslationAvailableLanguage object.
   *
   * @param language ISO code for language.
   * @return Boolean.
   */
  public final boolean matches(String language) {
    // Case is ignored, and an instance without a code matches nothing.
    return mainLanguage != null && mainLanguage.equalsIgnoreCase(language);
  }

  @Override
  public String toString() {
    return (
      "TranslationAvailableLanguage{" +
        "mainLanguage='" +
        mainLanguage +
        '\'' +
        ", mainLanguageId=" +
        mainLanguageId +
        ", fallbackLanguageId=" +
        fallbackLanguageId +
        '}'
    );
  }
}
