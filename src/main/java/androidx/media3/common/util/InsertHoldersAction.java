/*
 * run switches on kind; only kind 10 exists, and any other kind throws IllegalStateException.
 */
package androidx.media3.common.util;

import app.api3.CacheDatabase;
import app.cache.CacheTable;
import io.reactivex.rxjava3.functions.Action;
import java.util.List;
import kotlin.Unit;

/**
 * R8-merged lambdas; the kind picks the caller's body.
 * 10: HolderListTransformer, stores the holders (table requests) through the cache table, inside
 * one transaction of the cache database.
 */
public final class InsertHoldersAction implements Action {
    public final int kind;
    /**
     * Meaning depends on kind; for 10: the cache database, the holder list and the cache table.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public InsertHoldersAction(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                // The casts happen before the block is handed to the database, so wrong types fail
                // here rather than inside it.
                final List holders = (List) second;
                final CacheTable table = (CacheTable) third;
                ((CacheDatabase) first).onEvent(() -> {
                    table.databaseHelper().insertAll(holders);
                    // The block is a Kotlin function, so it must return Unit.
                    return Unit.INSTANCE;
                });
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
