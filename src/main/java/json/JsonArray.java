/*
 * Keeps the values in an ArrayList in insertion order. add and set turn a null into
 * JsonValue.NULL, so they never store null, and the primitive adds widen their argument before
 * calling valueOf. values returns the live list, so changes made through it show in the array;
 * write emits the array as compact JSON with no spaces.
 */
package json;

import app.json.JsonIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array: its values in order.
 */
public class JsonArray extends JsonValue implements Iterable<JsonValue> {
    private final List<JsonValue> values = new ArrayList<>();

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public JsonArray asArray() {
        return this;
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public JsonValue get(int index) {
        return values.get(index);
    }

    public List<JsonValue> values() {
        return values;
    }

    public JsonArray add(JsonValue value) {
        values.add(value == null ? NULL : value);
        return this;
    }

    public JsonArray add(String value) {
        return add(valueOf(value));
    }

    public JsonArray add(int value) {
        return add(valueOf((long) value));
    }

    public JsonArray add(long value) {
        return add(valueOf(value));
    }

    public JsonArray add(float value) {
        // The float is widened first, so add(0.1f) writes 0.10000000149011612, the double nearest
        // that float.
        return add(valueOf((double) value));
    }

    public JsonArray add(double value) {
        return add(valueOf(value));
    }

    public JsonArray add(boolean value) {
        return add(valueOf(value));
    }

    public JsonArray set(int index, JsonValue value) {
        values.set(index, value == null ? NULL : value);
        return this;
    }

    @Override
    public Iterator<JsonValue> iterator() {
        return new JsonIterator(values.iterator());
    }

    @Override
    public void write(StringBuilder out) {
        out.append('[');
        for (int i = 0; i < values.size(); i++) {
            // A comma goes before each value but the first, so 1, "a" and null write as
            // [1,"a",null].
            if (i > 0) {
                out.append(',');
            }
            values.get(i).write(out);
        }
        out.append(']');
    }

    @Override
    public boolean equals(Object o) {
        // Compares the lists element by element; true, false and null match by identity, since
        // each is one shared instance.
        return o instanceof JsonArray && ((JsonArray) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
