package app.structure;

/**
 * The local table of the analytics events waiting to be sent.
 */
public interface SchemaTable {
}
