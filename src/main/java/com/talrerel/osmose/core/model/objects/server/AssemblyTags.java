/*
 * Holds an ordered list of tag strings that can be read from, and written back to, a
 * semicolon-separated string. isCompatibleWith needs an exact shared tag, while similarityWith
 * gives a score from 0 to 1. That score is 1.0 on an exact shared tag and otherwise the best
 * edit-distance ratio over all tag pairs.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.google.common.base.Joiner;

import app.android.util.AccentMap;
import app.android.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AssemblyTags implements Comparable<AssemblyTags>, Serializable {

    private static final String TAGS_SEPARATOR = ";";

    private final List<String> tags;

    public AssemblyTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * A null or empty string gives an empty list. String.split drops trailing empty pieces, so
     * "a;b;" gives [a, b], while "a;;b" keeps an empty middle tag.
     */
    public static AssemblyTags tagsFromString(String str) {
        List<String> tags = new ArrayList<>();
        if (str != null && !str.isEmpty()) {
            Collections.addAll(tags, str.split(TAGS_SEPARATOR));
        }
        return new AssemblyTags(tags);
    }

    /**
     * Inverse of tagsFromString; null and empty lists both give the empty string.
     */
    public static String tagsToString(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        return Joiner.on(TAGS_SEPARATOR).join(tags);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != AssemblyTags.class) {
            return false;
        }
        AssemblyTags other = (AssemblyTags) o;
        // List equality, so the same tags in a different order are not equal.
        return other.tags.equals(this.tags);
    }

    public List<String> getTags() {
        return this.tags;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = CollectionUtils.hash(result, this.tags);
        return result;
    }

    /**
     * Exact, case-sensitive comparison; if either side has no tags the result is false.
     */
    public final boolean isCompatibleWith(AssemblyTags otherTags) {
        for (String tag : this.tags) {
            if (otherTags.tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty tag lists on either side score 0.0. Fuzzy scores from earlier tags are kept as the
     * running best, while an exact match on any tag ends the scan at once with 1.0.
     */
    public final double similarityWith(AssemblyTags otherTags) {
        double bestScore = 0.0;
        for (String tag : this.tags) {
            if (otherTags.tags.contains(tag)) {
                return 1.0;
            }
            for (String otherTag : otherTags.tags) {
                bestScore = Math.max(bestScore, similarityBetween(tag, otherTag));
            }
        }
        return bestScore;
    }

    public String toString() {
        return this.tags.toString();
    }

    public int compareTo(AssemblyTags other) {
        // Orders by tag count only, so two different lists of the same size compare as 0.
        return CollectionUtils.compare(this.tags.size(), other.tags.size());
    }

    // Case-insensitive similarity ratio derived from the Levenshtein distance.
    private double similarityBetween(String string, String otherString) {
        Object obj = AccentMap.accents;
        int distance;
        String longer;
        String shorter;
        if (string.length() < otherString.length()) {
            longer = otherString;
            shorter = string;
        } else {
            longer = string;
            shorter = otherString;
        }
        int longerLength = longer.length();
        if (longerLength == 0) {
            return 1.0;
        }
        // The ratio's denominator was taken before lower-casing, and the distance is computed on
        // the lower-cased strings.
        longer = longer.toLowerCase(Locale.getDefault());
        otherString = shorter.toLowerCase(Locale.getDefault());
        // A single row of the edit-distance table, sized for the shorter string. costs[j-1] holds
        // the diagonal cell from the previous row, costs[j] the cell above, and lastValue the cell
        // to the left in the current row.
        int[] costs = new int[otherString.length() + 1];
        for (int i = 0; i <= longer.length(); i++) {
            int lastValue = i;
            for (int j = 0; j <= otherString.length(); j++) {
                if (i == 0) {
                    costs[j] = j;
                } else if (j > 0) {
                    distance = costs[j - 1];
                    if (longer.charAt(i - 1) != otherString.charAt(j - 1)) {
                        // A mismatch costs one plus the cheapest of substitution, insertion and
                        // deletion; a matching character takes the diagonal value unchanged.
                        distance = Math.min(Math.min(distance, lastValue), costs[j]) + 1;
                    }
                    costs[j - 1] = lastValue;
                    lastValue = distance;
                }
            }
            if (i > 0) {
                costs[otherString.length()] = lastValue;
            }
        }
        distance = costs[otherString.length()];
        // For example, "Left" against "lift" has a distance of 1 over a length of 4, giving 0.75.
        // One empty string against "a" gives 0.0.
        return ((double) (longerLength - distance)) / ((double) longerLength);
    }
}
