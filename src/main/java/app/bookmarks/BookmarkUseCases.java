/*
 * Builds Rx Completables that add or remove bookmarks for a list of furniture ids. Each one runs a
 * DeferredTableTask on the bookmarks table, then loads the furniture records by id and reports one
 * analytics event per record through BookmarkAdder, then runs a MultiTaskRunnable with the same
 * ids. The add and remove paths differ only in the code passed to DeferredTableTask and in the
 * analytics event. Nothing runs until the returned Completable is subscribed.
 */
package app.bookmarks;

import analytics2.AnalyticsFeature;

import app.database2.BookmarksTable;

import app.database2.DeferredTableTask;

import app.db2.DataAccess;

import app.settings.MultiTaskRunnable;

import db.transaction.BookmarkRepository;

import flowables.MappedFlowable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.List;

import checks.Checks;

import schedulers.ItemExtractor;

public final class BookmarkUseCases {

    public BookmarkUseCases() {
    }

    /**
     * Bookmarks the given furniture and reports BOOKMARK_ADDED for each of them.
     */
    public static Completable addBookmarks(List furnitureIds) {
        Checks.checkNotNull(furnitureIds, "furnitureIds");
        BookmarksTable bookmarkStore = BookmarkRepository.getInstance().bookmarks();
        // fromAction defers the table write until subscription; this 0 and the 1 in
        // removeBookmarks are the only difference between the two table tasks.
        Completable makeAPICall = Completable.fromAction(
                new DeferredTableTask(bookmarkStore, furnitureIds, 0));
        Completable combined = createBookmarkRequest(furnitureIds, makeAPICall, AnalyticsFeature.BOOKMARK_ADDED);
        // andThen starts the follow-up action only after the write and the analytics pass
        // complete; if either errors, the action is skipped and the error reaches the subscriber.
        return combined.andThen(Completable.fromAction(new MultiTaskRunnable(furnitureIds, 7)));
    }

    /**
     * Removes the given furniture from bookmarks and reports BOOKMARK_REMOVED for each of them.
     */
    public static Completable removeBookmarks(List furnitureIds) {
        Checks.checkNotNull(furnitureIds, "furnitureIds");
        BookmarksTable bookmarkStore = BookmarkRepository.getInstance().bookmarks();
        Completable makeAPICall = Completable.fromAction(
                new DeferredTableTask(bookmarkStore, furnitureIds, 1));
        Completable combined = createBookmarkRequest(furnitureIds, makeAPICall, AnalyticsFeature.BOOKMARK_REMOVED);
        return combined.andThen(Completable.fromAction(new MultiTaskRunnable(furnitureIds, 7)));
    }

    /**
     * Runs the bookmark task, then reports the given event for each furniture of the list.
     */
    public static Completable createBookmarkRequest(List methodParams, Completable insertExecutor, AnalyticsFeature source) {
        Scheduler scheduler = ItemExtractor.ioScheduler;
        // The table task is subscribed on the shared io scheduler, so the write never runs on the
        // caller's thread.
        Completable apiToDelegate = insertExecutor.subscribeOn(scheduler);
        Flowable unpopulated = DataAccess.getFurnitureData().findByIds(methodParams);
        // andThen subscribes to the lookup only after insertExecutor completes, so events are sent
        // after the write. ignoreElements drops the Unit values, so the result completes when the
        // lookup stream ends.
        Completable map = apiToDelegate.andThen(new MappedFlowable(unpopulated, new BookmarkAdder(source), 0).ignoreElements());
        Completable subscribe = map.subscribeOn(scheduler);
        // Results are delivered on the main thread.
        return subscribe.observeOn(AndroidSchedulers.mainThread());
    }

}
