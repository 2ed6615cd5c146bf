package app.db;

import checks.Checks;

import flowables.MappedStream;

import publishers.SourcePublisher;

import io.reactivex.rxjava3.core.Flowable;
import streams.StreamTransformer;

/**
 * Maps each last-update date from the stream to a refresh_dates write for this table.
 */
public final class TableRefreshSource implements StreamTransformer {
    public final String tableName;

    public TableRefreshSource(String str) {
        Checks.checkNotNullParameter(str, "tableName");
        this.tableName = str;
    }

    public static final String getTableName(TableRefreshSource source) {
        return source.tableName;
    }

    @Override
    public final SourcePublisher apply(Flowable lastUpdateDate) {
        Checks.checkNotNullParameter(lastUpdateDate, "lastUpdateDate");
        RefreshDateMapper mapper = new RefreshDateMapper(this);
        return new MappedStream(lastUpdateDate, mapper, 0);
    }
}
