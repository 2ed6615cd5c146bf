/*
 * Deletes a removal's cached rows inside a Flowable subscription and reports how many rows went.
 * subscribe chooses the case by kind, casts first and second to what that case needs, and calls
 * deleteIds once per table. deleteIds builds one parameterised IN clause over the ids and runs it
 * through the helper's SQLite database. A single count is emitted, then the flowable completes.
 */
package emitters;

import android.database.sqlite.SQLiteDatabase;

import app.android.util.Pair2;
import app.api3.CacheDatabase;
import app.cache.TableCache;
import app.database3.DatabaseHelper;

import com.talrerel.osmose.core.model.objects.server.Removable;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import java.util.List;

/**
 * The removal's deletions, told apart by the kind given first; each emits the number of rows it
 * deleted, then completes:
 * 3 deletes the removed ids' rows of the table's link tables (its items: table and id column);
 * 4 deletes the removed ids' rows of the table itself.
 */
public final class SwitchedEmitter implements FlowableOnSubscribe<Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final CacheDatabase database;

    public SwitchedEmitter(int kind, Object first, Object second, CacheDatabase database) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.database = database;
    }

    /** Deletes the rows of the table whose column holds one of the ids. */
    public static long deleteIds(CacheDatabase database, String table, String column, List<Long> ids) {
        // With no ids no row can match, so it returns 0 without opening the database.
        if (ids.isEmpty()) {
            return 0L;
        }
        StringBuilder where = new StringBuilder(column).append(" IN (");
        String[] args = new String[ids.size()];
        // One placeholder per id, with the ids bound as strings; ids 1, 2 and 3 give "column IN
        // (?,?,?)" with args "1", "2" and "3".
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        SQLiteDatabase db = ((DatabaseHelper) database.database).getDatabase();
        // SQLiteDatabase.delete returns the number of rows removed, an int widened to long here.
        return db.delete(table, where.append(')').toString(), args);
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) {
        long count = 0L;
        switch (kind) {
            case 3:
                List<Long> ids = ((Removable) first).ids;
                // Each cache item pairs a link table with its id column; the same ids are deleted
                // from every pair and the counts summed, so 2 rows from one table and 3 from
                // another give 5.
                for (Object item : ((TableCache) second).getItems()) {
                    Pair2 link = (Pair2) item;
                    count += deleteIds(database, (String) link.first, (String) link.second, ids);
                }
                break;
            case 4:
                // Here first is the id list itself and second the table name, and rows are matched
                // on _id.
                count = deleteIds(database, (String) second, "_id", (List<Long>) first);
                break;
            default:
                throw new IllegalStateException("No emitter of kind " + kind);
        }
        // Exactly one value and then completion, also when nothing was deleted and the count is 0.
        emitter.onNext(count);
        emitter.onComplete();
    }
}
