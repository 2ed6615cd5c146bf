package db.queries;

/**
 * The cache table of the predefined projects of the catalogs.
 */
public interface PredefinedTable {
}
