/*
 * Turns a server code into one of three constants: fromValue needs an exact match and throws
 * otherwise, while safeFromValue lowercases the code first and falls back to DEFAULT.
 */
package furniture.model;

import java.util.Locale;
import java.util.Objects;

public enum DalviRen {
    /** Default value for when model do not define anything. */
    DEFAULT(""), FABRIC("fabric"), LEATHER("leather");

    /** Server internal code. */
    public final String serverValue;

    static public DalviRen fromValue(final String val) {
        for (final DalviRen t : values()) {
            if (Objects.equals(t.serverValue, val)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unrecognized shade type : " + val);
    }

    /**
     * A null code stays null and matches no constant, so it yields DEFAULT; for example "Leather"
     * becomes "leather" and returns LEATHER, while "wood" returns DEFAULT.
     */
    static public DalviRen safeFromValue(String val) {
        if (val != null) {
            val = val.toLowerCase(Locale.ENGLISH);
        }
        try {
            return fromValue(val);
        } catch (final IllegalArgumentException e) {
            return DEFAULT;
        }
    }

    private DalviRen(String v) {
        this.serverValue = v;
    }
}
