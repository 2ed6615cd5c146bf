/*
 * A two-argument write callback; the writer's type is left to each implementation.
 */
package app.writer;

/**
 * Writes one value's fields through the writer, for example into the JSON object that holds it.
 */
public interface Consumer<W, T> {
    void write(W writer, T value);
}
