/*
 * Holds one option's parameter record: its two ids, a priority, a validity window, a variant,
 * shade references, three module strings, five numbered strings and five numbers. Callers fill the
 * public fields and then call init, which parses each '|' separated string into an
 * OccurencesOfList of entry counts and caches whether any validity date is set. A parsed-list
 * field stays null until init or mergeFrom fills it. stringValue, stringValueAsList and
 * numberValue reach fields by integer id, and they accept exactly the ids listed by stringIndexes
 * and numberIndexes. Equality and hashing use only optionId, while compareTo orders by
 * optionItemId and then by field contents.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

import app.intersection.SceneTools;
import app.android.util.AccentMap;
import app.android.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This object stores Option parameters.
 */

@SuppressWarnings({ "WeakerAccess", "unused" })
public class OptionParams implements Comparable<OptionParams>, Serializable {

    // First key in compareTo; equals and hashCode never read it.
    public final long optionItemId;
    // The only field that equals and hashCode read; because it is final, the cached hash code
    // stays correct for the object's whole life.
    public final long optionId;
    public Integer priority;
    // Both bounds go to isValid; changing either after init leaves hasValidityDates stale until
    // init or mergeFrom runs again.
    public Long validFrom;
    public Long validUntil;
    /** Cached */
    boolean hasValidityDates;
    public String variant;
    public String shadeReferences;
    // Filled only by init; no id of stringValueAsList returns it.
    OccurencesOfList shadeReferencesAsList;
    public String moduleShadeCategories;
    private OccurencesOfList moduleShadeCategoriesAsList;
    public String moduleShadeCategoriesExclusion;
    private OccurencesOfList moduleShadeCategoriesExclusionAsList;
    public String moduleAccessoryReferences;
    private OccurencesOfList moduleAccessoryReferencesAsList;
    public String string1;
    private OccurencesOfList string1AsList;
    public String string2;
    private OccurencesOfList string2AsList;
    public String string3;
    private OccurencesOfList string3AsList;
    public String string4;
    private OccurencesOfList string4AsList;
    public String string5;
    private OccurencesOfList string5AsList;
    public Double number1;
    public Double number2;
    public Double number3;
    public Double number4;
    public Double number5;
    /** Cached */
    public Integer cachedHashcode;
    /** Accessory references. */
    public static final int MODULE_ACCESSORY_REFERENCES = -1;
    /** Module shade excluded categories */
    public static final int MODULE_SHADE_EXCLUSION = -2;
    /** Module shade filtered categories */
    public static final int MODULE_SHADE_CATEGORIES = -3;
    // Ids accepted by stringValue and stringValueAsList, in the order -3, -2, -1, 1, 2, 3, 4, 5;
    // id 0 is not among them.
    private static final List<Integer> STRING_PARAM_INDEXES = new ArrayList<>();
    // Ids accepted by numberValue, 1 to 5.
    private static final List<Integer> NUMBER_PARAM_INDEXES = new ArrayList<>();

    static {
        STRING_PARAM_INDEXES.add(MODULE_SHADE_CATEGORIES);
        STRING_PARAM_INDEXES.add(MODULE_SHADE_EXCLUSION);
        STRING_PARAM_INDEXES.add(MODULE_ACCESSORY_REFERENCES);
        STRING_PARAM_INDEXES.add(1);
        STRING_PARAM_INDEXES.add(2);
        STRING_PARAM_INDEXES.add(3);
        STRING_PARAM_INDEXES.add(4);
        STRING_PARAM_INDEXES.add(5);

        NUMBER_PARAM_INDEXES.add(1);
        NUMBER_PARAM_INDEXES.add(2);
        NUMBER_PARAM_INDEXES.add(3);
        NUMBER_PARAM_INDEXES.add(4);
        NUMBER_PARAM_INDEXES.add(5);
    }

    public OptionParams(final long itemId, final long optionParamReference) {
        optionItemId = itemId;
        optionId = optionParamReference;
    }

    // Returns the shared static list itself, not a copy, so a caller that modifies it changes the
    // ids every other caller sees.
    public static List<Integer> numberIndexes() {
        return NUMBER_PARAM_INDEXES;
    }

    // Also the shared static list; the same rule as numberIndexes applies.
    public static List<Integer> stringIndexes() {
        return STRING_PARAM_INDEXES;
    }

    // Shallow copy: strings and parsed lists are shared by reference. cachedHashcode carries over,
    // and it still matches because it depends only on the copied optionId.
    public OptionParams copy() {
        final OptionParams copy = new OptionParams(optionItemId, optionId);
        copy.priority = priority;
        copy.validFrom = validFrom;
        copy.validUntil = validUntil;
        copy.hasValidityDates = hasValidityDates;
        copy.variant = variant;
        copy.shadeReferences = shadeReferences;
        copy.moduleShadeCategories = moduleShadeCategories;
        copy.moduleShadeCategoriesAsList = moduleShadeCategoriesAsList;
        copy.moduleShadeCategoriesExclusion = moduleShadeCategoriesExclusion;
        copy.moduleShadeCategoriesExclusionAsList = moduleShadeCategoriesExclusionAsList;
        copy.moduleAccessoryReferences = moduleAccessoryReferences;
        copy.moduleAccessoryReferencesAsList = moduleAccessoryReferencesAsList;
        copy.string1 = string1;
        copy.string1AsList = string1AsList;
        copy.string2 = string2;
        copy.string2AsList = string2AsList;
        copy.string3 = string3;
        copy.string3AsList = string3AsList;
        copy.string4 = string4;
        copy.string4AsList = string4AsList;
        copy.string5 = string5;
        copy.string5AsList = string5AsList;
        copy.number1 = number1;
        copy.number2 = number2;
        copy.number3 = number3;
        copy.number4 = number4;
        copy.number5 = number5;
        copy.cachedHashcode = cachedHashcode;
        return copy;
    }

    /** Object sort identity (optionId !). */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals an OptionParams,
        // even with the same optionId.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        final OptionParams that = (OptionParams) o;
        // Only optionId counts, so two records that differ in every other field are still equal.
        return CollectionUtils.areEqual(optionId, that.optionId);
    }

    /** Object sort hashcode (optionId !). */
    @Override
    public int hashCode() {
        // Computed on the first call and never cleared; this works because optionId cannot change.
        if (cachedHashcode == null) {
            cachedHashcode = CollectionUtils.hash(0, optionId);
        }
        return cachedHashcode;
    }

    // Must run after the string fields are set, because each parsed list is rebuilt from its
    // string; a later edit to a string needs another init call. A null string gives a null list.
    public void init() {
        shadeReferencesAsList = processList(shadeReferences);
        moduleShadeCategoriesAsList = processList(moduleShadeCategories);
        moduleShadeCategoriesExclusionAsList = processList(moduleShadeCategoriesExclusion);
        moduleAccessoryReferencesAsList = processList(moduleAccessoryReferences);
        string1AsList = processList(string1);
        string2AsList = processList(string2);
        string3AsList = processList(string3);
        string4AsList = processList(string4);
        string5AsList = processList(string5);
        // True when either bound is set; for example, validFrom=1000 with validUntil null gives
        // true.
        hasValidityDates = validFrom != null || validUntil != null;
    }

    public boolean isValid(final long currentTimeMillis) {
        // Passes both nullable bounds straight to SceneTools.isWithinRange; it does not consult
        // hasValidityDates.
        return SceneTools.isWithinRange(validFrom, validUntil, true, currentTimeMillis);
    }

    /** Copies null fields from <code>other</code>. */
    @SuppressWarnings("ConstantConditions")
    public void mergeFrom(final OptionParams other) {
        // Fields already set here win. other is read only for fields that are null, so a record
        // with every field set leaves other untouched.
        if (priority == null) {
            priority = other.priority;
        }
        if (validFrom == null) {
            validFrom = other.validFrom;
        }
        if (validUntil == null) {
            validUntil = other.validUntil;
        }
        // Recomputed after the dates are merged, since either bound may just have been filled from
        // other.
        hasValidityDates = validFrom != null || validUntil != null;

        if (variant == null) {
            variant = other.variant;
        }
        if (shadeReferences == null) {
            shadeReferences = other.shadeReferences;
        }
        // Each string is taken together with its parsed list, so the pair stays in step without
        // calling init again.
        if (moduleShadeCategories == null) {
            moduleShadeCategories = other.moduleShadeCategories;
            moduleShadeCategoriesAsList = other.moduleShadeCategoriesAsList;
        }
        if (moduleShadeCategoriesExclusion == null) {
            moduleShadeCategoriesExclusion = other.moduleShadeCategoriesExclusion;
            moduleShadeCategoriesExclusionAsList = other.moduleShadeCategoriesExclusionAsList;
        }
        if (moduleAccessoryReferences == null) {
            moduleAccessoryReferences = other.moduleAccessoryReferences;
            moduleAccessoryReferencesAsList = other.moduleAccessoryReferencesAsList;
        }
        if (string1 == null) {
            string1 = other.string1;
            string1AsList = other.string1AsList;
        }
        if (string2 == null) {
            string2 = other.string2;
            string2AsList = other.string2AsList;
        }
        if (string3 == null) {
            string3 = other.string3;
            string3AsList = other.string3AsList;
        }
        if (string4 == null) {
            string4 = other.string4;
            string4AsList = other.string4AsList;
        }
        if (string5 == null) {
            string5 = other.string5;
            string5AsList = other.string5AsList;
        }
        if (number1 == null) {
            number1 = other.number1;
        }
        if (number2 == null) {
            number2 = other.number2;
        }
        if (number3 == null) {
            number3 = other.number3;
        }
        if (number4 == null) {
            number4 = other.number4;
        }
        if (number5 == null) {
            number5 = other.number5;
        }
    }

    // Ids 1 to 5 map to number1 through number5, and any other id, such as 0 or 6, throws
    // IllegalArgumentException. A valid id can still return null.
    public Double numberValue(final int fieldId) {
        switch (fieldId) {
            case 1:
                return number1;
            case 2:
                return number2;
            case 3:
                return number3;
            case 4:
                return number4;
            case 5:
                return number5;
            default:
                throw new IllegalArgumentException("Unsupported number field id : " + fieldId);
        }
    }

    // Negative ids select the module strings (-3 categories, -2 exclusion, -1 accessory
    // references), and 1 to 5 select the numbered strings. For example, stringValue(-2) returns
    // moduleShadeCategoriesExclusion, while stringValue(0) throws.
    public String stringValue(final int fieldId) {
        switch (fieldId) {
            case MODULE_SHADE_CATEGORIES:
                return moduleShadeCategories;
            case MODULE_SHADE_EXCLUSION:
                return moduleShadeCategoriesExclusion;
            case MODULE_ACCESSORY_REFERENCES:
                return moduleAccessoryReferences;
            case 1:
                return string1;
            case 2:
                return string2;
            case 3:
                return string3;
            case 4:
                return string4;
            case 5:
                return string5;
            default:
                throw new IllegalArgumentException("Unsupported string field id : " + fieldId);
        }
    }

    // Takes the same ids as stringValue but returns the list that init parsed, which is null
    // before init or when the matching string is null.
    public OccurencesOfList stringValueAsList(final int fieldId) {
        switch (fieldId) {
            case MODULE_SHADE_CATEGORIES:
                return moduleShadeCategoriesAsList;
            case MODULE_SHADE_EXCLUSION:
                return moduleShadeCategoriesExclusionAsList;
            case MODULE_ACCESSORY_REFERENCES:
                return moduleAccessoryReferencesAsList;
            case 1:
                return string1AsList;
            case 2:
                return string2AsList;
            case 3:
                return string3AsList;
            case 4:
                return string4AsList;
            case 5:
                return string5AsList;
            default:
                throw new IllegalArgumentException("Unsupported string field id : " + fieldId);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Prints only the module shade categories, accessory references and numbered strings; ids,
        // dates, variant, exclusion categories and numbers are left out.
        sb.append("moduleShadeCategories='")
                .append(moduleShadeCategories)
                .append("'")
                .append(", moduleAccessoryReferences='")
                .append(moduleAccessoryReferences)
                .append("'")
                .append(", string1='")
                .append(string1)
                .append("'")
                .append(", string2='")
                .append(string2)
                .append("'")
                .append(", string3='")
                .append(string3)
                .append("'")
                .append(", string4='")
                .append(string4)
                .append("'")
                .append(", string5='")
                .append(string5)
                .append("'");
        return sb.toString();
    }

    @Override
    public int compareTo(final OptionParams other) {
        if (this == other) {
            return 0;
        }
        // Compares optionItemId, validFrom, validUntil, variant, shadeReferences, the three module
        // strings, string1 to string5 and then number1 to number5, and returns at the first
        // difference. optionId is never compared, so compareTo can return 0 for objects that
        // equals calls different, and the reverse.
        int ret = CollectionUtils.compare(optionItemId, other.optionItemId);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compare(validFrom, other.validFrom);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compare(validUntil, other.validUntil);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(variant, other.variant);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(shadeReferences, other.shadeReferences);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(this.moduleShadeCategories, other.moduleShadeCategories);
        if (ret != 0) {
            return ret;
        }
        ret =
            CollectionUtils.compareStrings(
                this.moduleShadeCategoriesExclusion, other.moduleShadeCategoriesExclusion);
        if (ret != 0) {
            return ret;
        }
        ret =
            CollectionUtils.compareStrings(this.moduleAccessoryReferences, other.moduleAccessoryReferences);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(this.string1, other.string1);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(this.string2, other.string2);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(this.string3, other.string3);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(this.string4, other.string4);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compareStrings(this.string5, other.string5);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compare(number1, other.number1);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compare(number2, other.number2);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compare(number3, other.number3);
        if (ret != 0) {
            return ret;
        }
        ret = CollectionUtils.compare(number4, other.number4);
        if (ret != 0) {
            return ret;
        }
        return CollectionUtils.compare(number5, other.number5);
    }

    /** Splits a '|' separated list and counts the occurrences of each entry. */
    private OccurencesOfList processList(final String list) {
        final List<String> splitList;
        // A null input returns null rather than an empty result, which keeps an unset field
        // distinct from a set one.
        if (list == null) {
            splitList = null;
        } else {
            splitList = new ArrayList<>();
            AccentMap.split(splitList, list, '|');
        }
        if (splitList != null) {
            // Counts repeats: if the split gives a, b, a, the map ends as {a=2, b=1}, and it is
            // then passed to OccurencesOfList.fromCandidate.
            final HashMap<String, Integer> dedupedSpans = new HashMap<>();
            for (final String span : splitList) {
                final Integer existingVal = dedupedSpans.get(span);
                if (existingVal == null) {
                    dedupedSpans.put(span, 1);
                } else {
                    dedupedSpans.put(span, existingVal + 1);
                }
            }
            return OccurencesOfList.fromCandidate(dedupedSpans);
        }
        return null;
    }
}
