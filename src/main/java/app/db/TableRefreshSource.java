/*
 * An Rx transformer for one table's refresh stream. apply maps each incoming last-update Date into
 * a refresh_dates TableRequest through a RefreshDateMapper bound to this source. The mapper reads
 * the table name back through the static getTableName.
 */
package app.db;

import checks.Checks;

import flowables.MappedStream;

import org.reactivestreams.Publisher;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;

public final class TableRefreshSource implements FlowableTransformer {
    public final String tableName;

    public TableRefreshSource(String str) {
        Checks.checkNotNullParameter(str, "tableName");
        this.tableName = str;
    }

    public static final String getTableName(TableRefreshSource source) {
        return source.tableName;
    }

    @Override
    public final Publisher apply(Flowable lastUpdateDate) {
        Checks.checkNotNullParameter(lastUpdateDate, "lastUpdateDate");
        RefreshDateMapper mapper = new RefreshDateMapper(this);
        return new MappedStream(lastUpdateDate, mapper, 0);
    }
}
