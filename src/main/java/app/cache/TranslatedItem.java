/*
 * Pairs one record's data with a TranslationChoice and answers typed lookups in the right
 * language. For each key it uses the preferred language's data when that language has the key,
 * otherwise the fallback language's data when that has it, otherwise the record itself. The key
 * being looked up lives in the mutable key field: every getter sets key first and then calls
 * resolveItemData, which reads it, so lookups on one instance must not interleave. preferredData
 * and dataByLanguage are built only on first use.
 */
package app.cache;

import app.db.ValueMap;
import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice;
import app.lazy2.LazyValue;
import checks.Checks;
import text.StringUtils;
import text.Strings;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public final class TranslatedItem implements Serializable {

    /**
     * Required: it is checked for null right after assignment, and it is returned whenever no
     * language branch applies.
     */
    public final ValueMap itemData;
    /**
     * Not checked for null. resolveItemData calls it on every lookup.
     */
    public final TranslationChoice choice;
    /**
     * Computed once by TranslationsSupplier on first access. resolveItemData reads each language's
     * map from it to test whether that language has the key.
     */
    public final LazyValue preferredData = Checks.lazy(new TranslationsSupplier(this));
    /**
     * Computed once by TranslationMapBuilder on first access, as a map from language to ValueMap.
     * The chosen language's entry is what resolveItemData returns.
     */
    public final LazyValue dataByLanguage = Checks.lazy(new TranslationMapBuilder(this));
    /**
     * Null until a getter or caller sets it. resolveItemData fails through throwUninitialized when
     * a language branch is reached with a null key.
     */
    public String key;

    public TranslatedItem(TranslationChoice translationChoice, ValueMap valueMap) {
        choice = translationChoice;
        itemData = valueMap;
        Checks.checkParameterIsNotNull(itemData, "itemData");
    }

    public static final ValueMap getItemData(TranslatedItem item) {
        return item.itemData;
    }

    public static final ValueMap getPreferredItemData(TranslatedItem item) {
        return (ValueMap) item.preferredData.getValue();
    }

    /**
     * Worked example with preferred "fr", fallback "en" and key "name": when the fr map in
     * preferredData contains name, the fr entry of dataByLanguage is returned. Otherwise, when the
     * en map contains it, the en entry is returned. Otherwise itemData is returned. The result can
     * be null when dataByLanguage has no entry for the chosen language, and every getter treats
     * that as no data.
     */
    public final ValueMap resolveItemData() {
        String language;
        if (choice.hasPreferredLanguage()) {
            ValueMap preferredItemData = (ValueMap) preferredData.getValue();
            String preferredLanguage = choice.preferredLanguage();
            Checks.checkExpressionValueIsNotNull(preferredLanguage, "preferredLanguage(...)");
            Map map = preferredItemData.getMap(preferredLanguage);
            String currentKey = key;
            if (currentKey == null) {
                Checks.throwUninitialized("keyToSearch");
                throw null;
            } else if (map.containsKey(currentKey)) {
                language = choice.preferredLanguage();
                // A null language name at this point falls back to the record itself.
                if (language == null) {
                    return itemData;
                }
                return (ValueMap) ((Map) dataByLanguage.getValue()).get(language);
            }
        }
        if (choice.hasFallbackLanguage()) {
            // The fallback test also reads from preferredData, taking the fallback language's map
            // from it.
            ValueMap fallbackItemData = (ValueMap) preferredData.getValue();
            String fallbackLanguage = choice.fallbackLanguage();
            Checks.checkExpressionValueIsNotNull(fallbackLanguage, "fallbackLanguage(...)");
            Map fallbackMap = fallbackItemData.getMap(fallbackLanguage);
            String currentKey = key;
            if (currentKey == null) {
                Checks.throwUninitialized("keyToSearch");
                throw null;
            } else if (fallbackMap.containsKey(currentKey)) {
                language = choice.fallbackLanguage();
                if (language == null) {
                    return itemData;
                }
                return (ValueMap) ((Map) dataByLanguage.getValue()).get(language);
            }
        }
        return itemData;
    }

    /**
     * Returns null both when no data is resolved and when the key is absent.
     */
    public final Double getDouble(String name) {
        key = name;
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return null;
        }
        String currentKey = key;
        if (currentKey != null) {
            return resolveItemData.getDoubleOrNull(currentKey);
        }
        Checks.throwUninitialized("keyToSearch");
        throw null;
    }

    /**
     * Reads the value as a BigDecimal and returns d when nothing is resolved or the key has no
     * value. For example, a missing width with d = 1.5 gives 1.5.
     */
    public final double getDoubleOrDefault(String name, double d) {
        key = name;
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData != null) {
            String currentKey = key;
            if (currentKey == null) {
                Checks.throwUninitialized("keyToSearch");
                throw null;
            }
            BigDecimal decimal = resolveItemData.getDecimal(currentKey);
            if (decimal != null) {
                return decimal.doubleValue();
            }
        }
        return d;
    }

    /**
     * The decimal is truncated by intValue, so 2.7 gives 2. Returns null when there is no data or
     * no value.
     */
    public final Integer getPosition() {
        key = "position";
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return null;
        }
        String currentKey = key;
        if (currentKey != null) {
            BigDecimal decimal = resolveItemData.getDecimal(currentKey);
            if (decimal != null) {
                return Integer.valueOf(decimal.intValue());
            }
            return null;
        }
        Checks.throwUninitialized("keyToSearch");
        throw null;
    }

    /**
     * Returns 0 when no data is resolved. Otherwise the result is whatever getInt yields for
     * position.
     */
    public final int getPositionInt() {
        key = "position";
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return 0;
        }
        String currentKey = key;
        if (currentKey != null) {
            return resolveItemData.getInt(currentKey);
        }
        Checks.throwUninitialized("keyToSearch");
        throw null;
    }

    /**
     * Returns null when no data is resolved or the key has no long value.
     */
    public final Long getLong(String name) {
        key = name;
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return null;
        }
        String currentKey = key;
        if (currentKey != null) {
            return resolveItemData.getLongOrNull(currentKey);
        }
        Checks.throwUninitialized("keyToSearch");
        throw null;
    }

    /**
     * Returns null when no data is resolved or the key has no string value.
     */
    public final String getNullableString(String name) {
        key = name;
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return null;
        }
        String currentKey = key;
        if (currentKey != null) {
            return resolveItemData.getStringOrNull(currentKey);
        }
        Checks.throwUninitialized("keyToSearch");
        throw null;
    }

    /**
     * Never returns null: missing data, a missing key or a null value all give an empty string.
     */
    public final String getString(String name) {
        String result;
        key = name;
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return "";
        }
        String currentKey = key;
        if (currentKey != null) {
            String value = resolveItemData.getStringOr(currentKey, "");
            if (value == null) {
                result = "";
            } else {
                result = value;
            }
        } else {
            Checks.throwUninitialized("keyToSearch");
            throw null;
        }
        return result;
    }

    /**
     * Missing, null or blank values give null, and anything else is trimmed. For example, "  Oak
     * " gives "Oak", while "   " gives null.
     */
    public final String getTrimmedString(String name) {
        String value;
        key = name;
        ValueMap resolveItemData = resolveItemData();
        if (resolveItemData == null) {
            return null;
        }
        String currentKey = key;
        if (currentKey != null) {
            String string = resolveItemData.getString(currentKey);
            if (string == null || StringUtils.isBlank(string)) {
                value = null;
            } else {
                value = string;
            }
            if (value == null) {
                return null;
            }
            return Strings.trim(value).toString();
        }
        Checks.throwUninitialized("keyToSearch");
        throw null;
    }
}
