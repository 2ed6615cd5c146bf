/*
 * Parser-side entry kinds held by JsonEntry; ordinals follow declaration order, ATTR being 0.
 */
package app.json;

/**
 * Kind of an entry read by the parser: a plain value, an array or an object.
 */
public enum JsonType {
    ATTR,
    ARRAY,
    OBJECT
}
