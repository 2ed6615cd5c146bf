package db.queries;

/**
 * The documents table of the cache database, as the document queries read it.
 */
public interface DocumentRepository extends Table {
}
