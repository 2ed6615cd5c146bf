/*
 * Wraps each onEvent callback in a database transaction guarded by a reentrant lock, so calls on
 * one thread can nest while other threads wait. The database field must be set before the first
 * event.
 */
package db.transaction;

import app.database3.DatabaseHelper;
import app.ui.context.ItemListener;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.functions.Function0;

public abstract class TransactionScope implements ItemListener {
    public Database database;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Changed only while the lock is held.
     */
    public int transactionDepth;

    // Only the outermost call on the owning thread opens, commits and closes the database transaction;
    // nested calls just track the depth.
    @Override
    public final void onEvent(Function0 event) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // A hold count of 1 marks the outermost call; for example, the outer call opens the
            // transaction at depth 1, a nested call raises it to 2 and lowers it back to 1, and
            // the outer call then marks success.
            if (lock.getHoldCount() == 1) {
                ((DatabaseHelper) database).getDatabase().beginTransaction();
                transactionDepth = 1;
            } else {
                transactionDepth++;
            }
            event.invoke();
            if (lock.getHoldCount() == 1) {
                if (this.transactionDepth == 1) {
                    ((DatabaseHelper) database).getDatabase().setTransactionSuccessful();
                }
            } else {
                this.transactionDepth--;
            }
        } finally {
            // The transaction is ended even when the event throws, in which case success was never
            // marked, and the lock is released even if ending the transaction fails.
            try {
                if (lock.getHoldCount() == 1) {
                    ((DatabaseHelper) database).getDatabase().endTransaction();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public abstract boolean matchesRange(int i, int i2);

    public abstract void performWork();
}
