/*
 * Interface for objects that read data into a LinkedHashMap and expose a CursorResultSet.
 */
package db.queries;

import app.database3.CursorResultSet;
import java.util.LinkedHashMap;

public interface ResultSetSource {
    void readInto(LinkedHashMap map);

    CursorResultSet getResultSet();
}
