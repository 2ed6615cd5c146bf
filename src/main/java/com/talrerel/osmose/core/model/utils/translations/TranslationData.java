/*
 * Reads typed values from an item's JSON node, preferring a per-language node under "translations"
 * when that node contains the requested key. The preferred language is tried first, then the
 * fallback language, and otherwise the item node itself is used. Each accessor stores its key in
 * keyToSearch before calling jsonResult, because the language check reads the key from that field.
 * For this reason, calls on one instance must not interleave.
 */
package com.talrerel.osmose.core.model.utils.translations;

import app.json.JsonNode;

import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TranslationData {
  private final TranslationChoice translationChoice;
  private final JsonNode itemData;
  private final JsonNode translationData;
  private final Map<String, JsonNode> jsonResultPerLanguage;
  /**
   * Written by every public accessor and read by languageContainsKey during language selection.
   */
  private String keyToSearch;

  /**
   * itemData must be non-null because getChild is called on it at once. Without a "translations"
   * child the map stays empty, and every lookup reads itemData.
   */
  public TranslationData(final TranslationChoice translationChoice, final JsonNode itemData) {
    this.translationChoice = translationChoice;
    this.itemData = itemData;
    translationData = itemData.getChild("translations");
    jsonResultPerLanguage = new HashMap<>();
    if (translationData == null) return;
    for (final Map.Entry<String, List<JsonNode>> entry :
        translationData.childrenByName.entrySet()) {
      // Only the first node under each language name is kept, and names with no nodes are skipped.
      if (entry.getValue().isEmpty()) continue;
      jsonResultPerLanguage.put(entry.getKey(), entry.getValue().get(0));
    }
  }

  /**
   * A language is chosen only if its node has the current key. For example, if preferred "fr"
   * lacks "name" but fallback "en" has it, "en" is returned. If neither has it, the result is
   * null.
   */
  private String choosenLanguage() {
    if (translationChoice.hasPreferredLanguage()
        && languageContainsKey(translationChoice.preferredLanguage())) {
      return translationChoice.preferredLanguage();
    } else if (translationChoice.hasFallbackLanguage()
        && languageContainsKey(translationChoice.fallbackLanguage())) {
      return translationChoice.fallbackLanguage();
    }
    return null;
  }

  private JsonNode jsonResult() {
    final String choosenLanguage = choosenLanguage();
    if (choosenLanguage == null) return itemData;
    final JsonNode jsonNode = jsonResultPerLanguage.get(choosenLanguage);
    return jsonNode == null ? itemData : jsonNode;
  }

  private boolean languageContainsKey(final String language) {
    if (translationData == null) return false;
    final JsonNode languageNode = translationData.getChild(language);
    if (languageNode == null) return false;
    return languageNode.childrenByName.containsKey(keyToSearch);
  }

  /**
   * Uses compareTo rather than equals so that scaled zeros such as "0.00" also become null. Text
   * that is not a number throws NumberFormatException.
   */
  public BigDecimal asBigDecimalNoZero(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    final BigDecimal resultBigDecimal =
        result == null || result.getAttribute() == null
            ? null
            : new BigDecimal(result.getAttribute());
    if (resultBigDecimal != null && resultBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
      return null;
    }
    return resultBigDecimal;
  }

  public BigDecimal asBigDecimalOrZero(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    // A missing node and a node without an attribute both give zero. Text that is not a number
    // throws NumberFormatException.
    return result == null
        ? BigDecimal.ZERO
        : result.getAttribute() == null
            ? BigDecimal.ZERO
            : new BigDecimal(result.getAttribute());
  }

  public BigDecimal asBigDecimalWithDefault(final String key, final BigDecimal defaultValue) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    final BigDecimal resultBigDecimal =
        result == null || result.getAttribute() == null
            ? null
            : new BigDecimal(result.getAttribute());
    return resultBigDecimal == null ? defaultValue : resultBigDecimal;
  }

  /**
   * Text that is not a number throws NumberFormatException instead of returning null.
   */
  public Double asDoubleOrNull(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    return result == null
        ? null
        : result.getAttribute() == null ? null : Double.parseDouble(result.getAttribute());
  }

  public double asDoubleOrZero(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    return result == null
        ? 0
        : result.getAttribute() == null ? 0 : Double.parseDouble(result.getAttribute());
  }

  public double asDoubleWithDefault(final String key, final double defaultValue) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    final Double resultDouble =
        result == null
            ? null
            : result.getAttribute() == null ? null : Double.parseDouble(result.getAttribute());
    return resultDouble == null ? defaultValue : resultDouble;
  }

  /**
   * Parsing and its failure behaviour are left to JsonNode.getChildInteger.
   */
  public Integer asIntOrNull(final String key) {
    keyToSearch = key;
    return jsonResult().getChildInteger(keyToSearch);
  }

  public int asIntOrZero(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    return result == null
        ? 0
        : result.getAttribute() == null ? 0 : Integer.parseInt(result.getAttribute());
  }

  public Long asLongOrNull(final String key) {
    keyToSearch = key;
    return jsonResult().getChildLong(keyToSearch);
  }

  public long asLongOrZero(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    return result == null
        ? 0
        : result.getAttribute() == null ? 0 : Long.parseLong(result.getAttribute());
  }

  public long asLongWithDefault(final String key, final long defaultValue) {
    keyToSearch = key;
    final Long result = jsonResult().getChildLong(keyToSearch);
    return result == null ? defaultValue : result;
  }

  /**
   * An empty attribute is turned into null, while whitespace-only text is returned unchanged.
   */
  public String asStringNonEmpty(final String key) {
    keyToSearch = key;
    final JsonNode result = jsonResult().getChild(keyToSearch);
    String resultString = result == null ? null : result.getAttribute();
    if (resultString != null && resultString.isEmpty()) {
      resultString = null;
    }
    return resultString;
  }

  public String asStringOrEmpty(final String key) {
    keyToSearch = key;
    return jsonResult().getChildAttributeOrEmpty(keyToSearch);
  }

  public String asStringOrNull(final String key) {
    keyToSearch = key;
    return jsonResult().getChildAttribute(keyToSearch);
  }

  /**
   * Only null passes through as null, so whitespace-only text becomes an empty string after
   * trimming.
   */
  public String asStringOrNullAndTrim(final String key) {
    keyToSearch = key;
    final String string = jsonResult().getChildAttribute(keyToSearch);
    return string == null ? null : string.trim();
  }

  public String asStringWithDefault(final String key, final String defaultValue) {
    keyToSearch = key;
    final String result = jsonResult().getChildAttribute(keyToSearch);
    return result == null ? defaultValue : result;
  }
}
