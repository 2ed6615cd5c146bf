package db.queries;

/**
 * A table of the cache database that the shade and theme queries read from.
 */
public interface TableSource extends Table {
}
