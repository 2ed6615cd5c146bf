/*
 * Wraps a map of decoded values and reads typed values out of it by key. With normalize set, the
 * constructor rewrites the map so that numbers and booleans become BigDecimal, at any depth. Every
 * numeric getter then goes through getDecimal, which also parses numeric strings. Missing keys
 * give 0, false, null, an empty map or an empty list, depending on the getter.
 */
package app.db;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import checks.Checks;

import collections.EmptyLists;

import text.NumberRegex;
import text.StringUtils;

public final class ValueMap implements Serializable {
    public final Map values;

    public ValueMap(Map map, boolean normalize) {
        Checks.checkNotNullParameter(map, "values");
        this.values = map;
        // normalizeValue changes the given map in place. Its return value is not needed because a
        // Map comes back as the same object.
        if (normalize) {
            normalizeValue(map);
        }
    }

    public final boolean getBoolean(String str) {
        return getBooleanOrDefault(str, false);
    }

    public final boolean getBooleanOrDefault(String str, boolean defaultValue) {
        Checks.checkNotNullParameter(str, "id");
        BigDecimal decimal = getDecimal(str);
        if (decimal != null) {
            // Non-zero integer part means true: "2" gives true, but 0.5 truncates to 0 and gives
            // false.
            return decimal.intValue() != 0;
        }
        return defaultValue;
    }

    /**
     * Strings that match NumberRegex are parsed as a double. A non-matching or unparseable string
     * gives null. Any other value is cast, so it must already be a BigDecimal or null, as
     * normalizeValue leaves numbers.
     */
    public final BigDecimal getDecimal(String str) {
        Object obj = values.get(str);
        if (obj instanceof CharSequence) {
            String text = obj.toString();
            Double number;
            try {
                number = NumberRegex.PATTERN.matches(text) ? Double.valueOf(Double.parseDouble(text)) : null;
            } catch (NumberFormatException e) {
                number = null;
            }
            // new BigDecimal(double) keeps the exact binary value, so "0.1" becomes
            // 0.1000000000000000055511151231257827021181583404541015625.
            obj = number != null ? new BigDecimal(number.doubleValue()) : null;
        }
        return (BigDecimal) obj;
    }

    public final Double getDoubleOrNull(String str) {
        BigDecimal decimal = getDecimal(str);
        if (decimal != null) {
            return Double.valueOf(decimal.doubleValue());
        }
        return null;
    }

    public final double getDouble(String str) {
        BigDecimal decimal = getDecimal(str);
        if (decimal != null) {
            return decimal.doubleValue();
        }
        return 0.0d;
    }

    public final int getInt(String str) {
        BigDecimal decimal = getDecimal(str);
        if (decimal == null) {
            // A missing or non-numeric value reads as 0. Large values wrap through intValue.
            decimal = BigDecimal.ZERO;
        }
        return decimal.intValue();
    }

    public final Long getLongOrNull(String str) {
        BigDecimal decimal = getDecimal(str);
        if (decimal != null) {
            return Long.valueOf(decimal.longValue());
        }
        return null;
    }

    public final long getLong(String str) {
        BigDecimal decimal = getDecimal(str);
        if (decimal != null) {
            return decimal.longValue();
        }
        return 0L;
    }

    public final Map getMap(String str) {
        Checks.checkNotNullParameter(str, "id");
        Map map = (Map) values.get(str);
        // A missing key gives a new LinkedHashMap that is not stored back, so writes into it are
        // not kept in values.
        return map == null ? new LinkedHashMap<>() : map;
    }

    public final List getList(String str) {
        List list = (List) values.get(str);
        // getList and getArray behave alike: a missing key gives the shared EmptyLists.EMPTY_LIST.
        return list == null ? EmptyLists.EMPTY_LIST : list;
    }

    public final String getString(String id) {
        Object obj = values.get(id);
        if (obj == null ? true : obj instanceof String) {
            return (String) obj;
        }
        if (obj != null) {
            // A non-string value is turned into its text, so a normalized 5 reads as "5".
            return obj.toString();
        }
        return null;
    }

    public final List getArray(String str) {
        List list = (List) values.get(str);
        return list == null ? EmptyLists.EMPTY_LIST : list;
    }

    public final String getStringOrEmpty(String first) {
        return getStringOr(first, "");
    }

    public final String getStringOrNull(String str) {
        Checks.checkNotNullParameter(str, "id");
        String string = getString(str);
        // Blank text counts as missing, so "   " gives null.
        if (string != null && !StringUtils.isBlank(string)) {
            return string;
        }
        return null;
    }

    public final String getStringOr(String str, String defaultValue) {
        String string = getString(str);
        // Same rule as getStringOrNull: null or blank text gives defaultValue.
        return (string == null || StringUtils.isBlank(string)) ? defaultValue : string;
    }

    /** Converts numbers and booleans to BigDecimal, recursing into lists and (in place) into maps. */
    public static Object normalizeValue(Object object) {
        if (object != null && !(object instanceof CharSequence)) {
            if (object instanceof Long || object instanceof Integer || object instanceof Short || object instanceof Byte) {
                // Integral types convert exactly through long: Integer 7 becomes 7.
                return BigDecimal.valueOf(((Number) object).longValue());
            }
            if (object instanceof Number) {
                // Any other Number, BigDecimal included, goes through its double value, so Float
                // 0.1f becomes 0.100000001490116119384765625.
                return new BigDecimal(((Number) object).doubleValue());
            }
            if (object instanceof Boolean) {
                // true becomes 1 and false becomes 0, matching getBooleanOrDefault's non-zero
                // rule.
                return new BigDecimal(((Boolean) object).booleanValue() ? 1 : 0);
            }
            if (object instanceof List) {
                Iterable<Object> iterable = (List) object;
                // A list is replaced by a converted copy, while a map below is converted in place
                // through setValue.
                ArrayList<Object> arrayList = new ArrayList<>();
                for (Object obj : iterable) {
                    arrayList.add(normalizeValue(obj));
                }
                return arrayList;
            } else if (object instanceof Map) {
                Map map = (Map) object;
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    entry.setValue(normalizeValue(entry.getValue()));
                }
                return map;
            } else {
                // Any other type, such as a Date, is rejected. Null and CharSequence values fall
                // through unchanged.
                throw new IllegalArgumentException("Unknown toConvert type : ".concat(object.getClass().getSimpleName()));
            }
        }
        return object;
    }
}
