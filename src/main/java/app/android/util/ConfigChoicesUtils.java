/*
 * Compares two parts' config choice sets: a null first set never matches, and Set.equals ignores
 * element order.
 */
package app.android.util;

import java.util.Set;

/** Comparisons of the parts' config choices. */
public final class ConfigChoicesUtils {
    private ConfigChoicesUtils() {
    }

    /** Whether both parts carry config choices and those are the same. */
    public static boolean sameChoices(Set<String> choices, Set<String> otherChoices) {
        return choices != null && choices.equals(otherChoices);
    }
}
