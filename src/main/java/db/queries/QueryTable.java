package db.queries;

/**
 * A table of the cache database that the part queries read from.
 */
public interface QueryTable extends Table {
}
