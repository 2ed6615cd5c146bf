package db.queries;

/**
 * A table of the cache database that queries read from.
 */
public interface Table {
}
