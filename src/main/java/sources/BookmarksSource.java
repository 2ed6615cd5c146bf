/*
 * Runs one query over the bookmarks table when subscribed and emits each furniture_id as a Long.
 * It completes after the last row, or at once when the table is empty.
 */
package sources;

import app.database2.BookmarksTable;
import app.db.ColumnType;
import app.db2.RowCursor;

import checks.Checks;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/**
 * Emits the ids of the bookmarked furnitures, one by one, then completes.
 */
public final class BookmarksSource implements FlowableOnSubscribe<Object> {
    public final BookmarksTable store;

    public BookmarksSource(BookmarksTable store) {
        Checks.checkNotNullParameter(store, "store");
        this.store = store;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) {
        RowCursor cursor = store.getDatabase().query("SELECT furniture_id FROM bookmarks", new ColumnType[]{});
        try {
            // Checking cancellation on each row stops reading once the subscriber leaves; the
            // cursor is still handed on for closing below.
            while (!emitter.isCancelled() && cursor.moveToNext()) {
                emitter.onNext(cursor.getLong(0));
            }
        } catch (Throwable throwable) {
            // The cursor goes to closeFinally before onError, so it is handled before downstream
            // sees the failure.
            Checks.closeFinally(cursor, throwable);
            emitter.onError(throwable);
            return;
        }
        Checks.closeFinally(cursor, null);
        emitter.onComplete();
    }
}
