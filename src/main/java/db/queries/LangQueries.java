/*
 * Takes the ids as a raw Set and returns the matching rows as a cursor.
 */
package db.queries;

import app.database3.CursorResultSet;

import java.util.Set;

/**
 * Reads languages by id.
 */
public interface LangQueries {

    CursorResultSet queryLangs(Set set);
}
