/*
 * Turns each last-update Date into a write request for the refresh_dates table, holding one row
 * with the source's table name and the date's timestamp. TableRefreshSource creates one mapper and
 * applies it to every date in its stream.
 */
package app.db;

import com.talrerel.osmose.core.model.objects.server.Date;

import checks.Checks;

import collections.ArrayUtils2;

import functions.Mapper;

public final class RefreshDateMapper implements Mapper {
    public final TableRefreshSource source;

    public RefreshDateMapper(TableRefreshSource tableRefreshSource) {
        this.source = tableRefreshSource;
    }

    @Override
    public Object apply(Object date) {
        Date date2 = (Date) date;
        Checks.checkNotNullParameter(date2, "date");
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putString("table_name", TableRefreshSource.getTableName(this.source));
        valueCollector.putLong("timestamp", date2.date);
        return new TableRequest("refresh_dates", ArrayUtils2.singletonList(valueCollector));
    }
}
