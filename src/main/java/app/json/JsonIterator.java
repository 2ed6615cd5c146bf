/*
 * Read-only wrapper over an iterator of JSON values: hasNext and next forward to it, while remove
 * always throws, so nothing can be removed through this object.
 */
package app.json;

import java.util.Iterator;

import json.JsonValue;

/**
 * Iterates over the values of a JSON array; the array cannot be changed through it.
 */
public final class JsonIterator implements Iterator<JsonValue> {
    private final Iterator<JsonValue> values;

    public JsonIterator(final Iterator<JsonValue> values) {
        this.values = values;
    }

    @Override
    public boolean hasNext() {
        return values.hasNext();
    }

    @Override
    public JsonValue next() {
        return values.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
