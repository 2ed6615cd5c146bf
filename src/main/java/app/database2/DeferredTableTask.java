/*
 * An Action that, when run, schedules adding or removing a list of bookmarked furniture ids
 * through the bookmarks table's storage manager. Kind 0 adds, and every other kind removes. run
 * only hands a new task to storageManager.execute, so the write happens wherever that executor
 * runs it.
 */
package app.database2;

import java.util.List;

import app.callback.Action;

import checks.Checks;

public final class DeferredTableTask
implements Action {
    public final int kind;
    public final BookmarksTable bookmarksTable;
    public final List furnitureIds;

    public DeferredTableTask(BookmarksTable bookmarksTable, List furnitureIds, int kind) {
        this.kind = kind;
        this.bookmarksTable = bookmarksTable;
        this.furnitureIds = furnitureIds;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        List furnitureIds = this.furnitureIds;
        BookmarksTable bookmarksTable = this.bookmarksTable;
        // Both branches check the captured table and ids for null before building their task, so a
        // null there throws from run, not from the constructor.
        switch (kind) {
            case 0: {
                Checks.checkNotNullParameter(bookmarksTable, "this$0");
                Checks.checkNotNullParameter(furnitureIds, "$pFurnitureIds");
                AddBookmarksTask addBookmarksTask = new AddBookmarksTask(bookmarksTable, furnitureIds);
                bookmarksTable.storageManager.execute(addBookmarksTask);
                return;
            }
            default: {
                Checks.checkNotNullParameter(bookmarksTable, "this$0");
                Checks.checkNotNullParameter(furnitureIds, "$pFurnitureIds");
                RemoveBookmarksTask removeBookmarksTask = new RemoveBookmarksTask(bookmarksTable, furnitureIds);
                bookmarksTable.storageManager.execute(removeBookmarksTask);
                return;
            }
        }
    }
}
