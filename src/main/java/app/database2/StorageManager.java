/*
 * Subclasses inherit TransactionScope; execute just forwards the task to its onEvent.
 */
package app.database2;

import db.transaction.TransactionScope;
import kotlin.jvm.functions.Function0;

/**
 * The local database's scope, which its tables run their writes through.
 */
public abstract class StorageManager extends TransactionScope {

    /** Runs the task in a transaction of the local database. */
    public final void execute(Function0 task) {
        onEvent(task);
    }
}
