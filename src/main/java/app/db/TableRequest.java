/*
 * Pairs a table name with its list of rows, as RefreshDateMapper builds them.
 */
package app.db;

import java.util.List;

import checks.Checks;

public final class TableRequest {
    public final String tableName;
    public final List values;

    public TableRequest(String str, List list) {
        Checks.checkNotNullParameter(str, "tableName");
        this.tableName = str;
        this.values = list;
    }
}
