/*
 * Enum whose three constants classify JSON nodes; declaration order sets their ordinals 0 to 2.
 */
package app.json;

/**
 * Kind of a JSON node: an object, an array or a plain value (attribute).
 */
public enum JsonNodeType {
    OBJECT,
    ARRAY,
    ATTRIBUTE
}
