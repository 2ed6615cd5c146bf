/*
 * Keeps members in a LinkedHashMap, so write emits them in first-insertion order; adding an
 * existing name replaces its value but keeps its place. Every set overload just calls the matching
 * add, and every add turns a null value into JsonValue.NULL. The typed getters return their
 * default when the member is missing or of another kind, and a JSON null member also gives the
 * default.
 */
package json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object: its members by name, in the order they were added.
 */
public class JsonObject extends JsonValue {
    private final LinkedHashMap<String, JsonValue> members = new LinkedHashMap<>();

    @Override
    public boolean isObject() {
        return true;
    }

    @Override
    public JsonObject asObject() {
        return this;
    }

    /** The member's value, or null when there is none. */
    public JsonValue get(String name) {
        // A member set to JSON null gives back JsonValue.NULL, not null.
        return members.get(name);
    }

    public boolean contains(String name) {
        return members.containsKey(name);
    }

    public int size() {
        return members.size();
    }

    public boolean isEmpty() {
        return members.isEmpty();
    }

    public List<String> names() {
        // Returns a copy of the names, so changing the list leaves the object alone; members
        // returns the live map instead.
        return new ArrayList<>(members.keySet());
    }

    public Map<String, JsonValue> members() {
        return members;
    }

    public int getInt(String name, int defaultValue) {
        JsonValue value = get(name);
        // A fraction truncates, so "2.9" reads as 2, and a value past int range wraps, so
        // 3000000000 reads as -1294967296.
        return value != null && value.isNumber() ? value.asInt() : defaultValue;
    }

    public long getLong(String name, long defaultValue) {
        JsonValue value = get(name);
        return value != null && value.isNumber() ? value.asLong() : defaultValue;
    }

    public float getFloat(String name, float defaultValue) {
        JsonValue value = get(name);
        return value != null && value.isNumber() ? value.asFloat() : defaultValue;
    }

    public double getDouble(String name, double defaultValue) {
        JsonValue value = get(name);
        return value != null && value.isNumber() ? value.asDouble() : defaultValue;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        JsonValue value = get(name);
        return value != null && value.isBoolean() ? value.asBoolean() : defaultValue;
    }

    /** False when the member is missing or not a boolean. */
    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public String getString(String name, String defaultValue) {
        JsonValue value = get(name);
        // Only a JSON string is returned; a number member such as 5 gives the default, not "5".
        return value != null && value.isString() ? value.asString() : defaultValue;
    }

    /** Adds the member; a member of the same name is replaced. */
    public JsonObject add(String name, JsonValue value) {
        members.put(name, value == null ? NULL : value);
        return this;
    }

    public JsonObject add(String name, String value) {
        return add(name, valueOf(value));
    }

    public JsonObject add(String name, int value) {
        return add(name, valueOf((long) value));
    }

    public JsonObject add(String name, long value) {
        return add(name, valueOf(value));
    }

    public JsonObject add(String name, float value) {
        return add(name, valueOf((double) value));
    }

    public JsonObject add(String name, double value) {
        return add(name, valueOf(value));
    }

    public JsonObject add(String name, boolean value) {
        return add(name, valueOf(value));
    }

    public JsonObject set(String name, JsonValue value) {
        return add(name, value);
    }

    public JsonObject set(String name, String value) {
        return add(name, value);
    }

    public JsonObject set(String name, int value) {
        return add(name, value);
    }

    public JsonObject set(String name, float value) {
        return add(name, value);
    }

    public JsonObject set(String name, boolean value) {
        return add(name, value);
    }

    public JsonObject remove(String name) {
        // Removing a name that is absent changes nothing.
        members.remove(name);
        return this;
    }

    @Override
    public void write(StringBuilder out) {
        out.append('{');
        boolean first = true;
        for (Map.Entry<String, JsonValue> member : members.entrySet()) {
            // A comma precedes every member but the first, and names pass through writeString, so
            // a with 1 and b with true write as {"a":1,"b":true}.
            if (!first) {
                out.append(',');
            }
            first = false;
            writeString(member.getKey(), out);
            out.append(':');
            member.getValue().write(out);
        }
        out.append('}');
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores order, so objects with the same members added in different orders
        // are equal even though they write differently.
        return o instanceof JsonObject && ((JsonObject) o).members.equals(members);
    }

    @Override
    public int hashCode() {
        // A map's hash code sums over its entries, so it also ignores order and stays consistent
        // with equals.
        return members.hashCode();
    }
}
