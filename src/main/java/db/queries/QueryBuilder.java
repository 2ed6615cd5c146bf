package db.queries;

import app.database3.CursorResultSet;
import java.util.LinkedHashMap;

/**
 * A versions table (photo or video versions) read and written back by the download's post
 * process: the query lists each version with its document, the parameters are the chosen version
 * of each document to store.
 */
public interface QueryBuilder {

    /** The versions with their documents: the six version columns, then the document's columns. */
    CursorResultSet buildQuery();

    /** Stores the chosen version (a versions.ItemVersion) of each document id. */
    void addParameters(LinkedHashMap linkedHashMap);
}
