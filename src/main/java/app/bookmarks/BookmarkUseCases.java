package app.bookmarks;

import analytics2.AnalyticsFeature;

import app.core.AppController;

import app.core.ServiceLocator;

import db.transaction.BookmarkStore;

import app.database2.DeferredTableTask;

import app.db2.DataAccess;

import app.db2.DataLayer;

import app.graph2.GraphNode;

import app.core.AppImplementation;

import app.settings.MultiTaskRunnable;

import completables.AdapterState;

import completables.ChainedCallback;

import completables.Separation;

import db.transaction.DatabaseRegistry;

import db.transaction.DatabaseRegistryCompanion;

import flowables.HomeSlidesFocusMode;

import flowables.ListFlowable;

import flowables.MappedFlowable;

import java.util.List;

import mainthread.CartId;

import checks.Checks;

import reactive.AutoApplyCallback;

import reactive.ProjectFragmentBinding;

import schedulers.ItemExtractor;

/**
 * Bookmark operations built as deferred chains; nothing runs until the returned chain is
 * subscribed.
 */
public final class BookmarkUseCases extends GraphNode {

    public BookmarkUseCases() {
        super(0);
    }

    /**
     * Bookmarks the given furniture and reports BOOKMARK_ADDED for each of them.
     */
    public static ChainedCallback addBookmarks(List furnitureIds) {
        // A null list is rejected here, before any store is looked up.
        Checks.checkNotNull(furnitureIds, "furnitureIds");
        DatabaseRegistry.Companion.getClass();
        BookmarkStore bookmarkStore = DatabaseRegistryCompanion.bookmarkStore();
        AdapterState makeAPICall = new AdapterState(
                new DeferredTableTask(bookmarkStore, furnitureIds, 0), 0);
        AutoApplyCallback combined = createBookmarkRequest(furnitureIds, makeAPICall, AnalyticsFeature.BOOKMARK_ADDED);
        // The MultiTaskRunnable step runs only after the store write and the analytics tracking
        // have finished.
        return combined.andThen(new AdapterState(new MultiTaskRunnable(furnitureIds, 7), 0));
    }

    /**
     * Removes the given furniture from bookmarks and reports BOOKMARK_REMOVED for each of them.
     */
    public static ChainedCallback removeBookmarks(List furnitureIds) {
        Checks.checkNotNull(furnitureIds, "furnitureIds");
        DatabaseRegistry.Companion.getClass();
        BookmarkStore bookmarkStore = DatabaseRegistryCompanion.bookmarkStore();
        AdapterState makeAPICall = new AdapterState(
                new DeferredTableTask(bookmarkStore, furnitureIds, 1), 0);
        AutoApplyCallback combined = createBookmarkRequest(furnitureIds, makeAPICall, AnalyticsFeature.BOOKMARK_REMOVED);
        return combined.andThen(new AdapterState(new MultiTaskRunnable(furnitureIds, 7), 0));
    }

    /**
     * Runs the bookmark task, then reports the given event for each furniture of the list.
     */
    public static Separation createBookmarkRequest(List methodParams, AdapterState insertExecutor, AnalyticsFeature source) {
        ProjectFragmentBinding scheduler = ItemExtractor.scheduler;
        // The store task and the later tracking both run on the same scheduler.
        AutoApplyCallback apiToDelegate = insertExecutor.runOn(scheduler);
        DataLayer.Companion.getClass();
        // Furniture is looked up by the same ids, so ids with no furniture row produce no event.
        ListFlowable unpopulated = DataAccess.furniture().byIds(methodParams);
        ChainedCallback map = apiToDelegate.andThen(new HomeSlidesFocusMode(new MappedFlowable(unpopulated, new BookmarkAdder(source), 0)));
        Separation subscribe = map.runOn(scheduler);
        AppController.Companion.getClass();
        ((AppImplementation) ServiceLocator.getAppImplementation()).getClass();
        // Results are delivered on the scheduler from CartId.
        return new Separation(subscribe, CartId.scheduler(), 0);
    }

}
