/*
 * An observable source that runs one furniture query per subscription and streams the mapped rows
 * to the subscriber. Categories are first indexed by id in iteration order. Their ids narrow the
 * query, and the index also goes to the row mapper. A CursorCollector created with 100 is given
 * the cursor, a batch listener, a row mapper, a row filter and the emitter, and it then drains the
 * cursor. The cursor is closed on both the success and failure paths before completion or an error
 * is signalled.
 */
package app.loader;

import app.configurator3.CursorCollector;
import app.db2.RowCursor;
import reactive.Emitter;
import reactive.ObservableSource;
import checks.Checks;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch;
import com.talrerel.osmose.core.model.objects.server.Category;
import com.talrerel.osmose.core.model.objects.server.Furniture;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FurnitureSearchEmitter implements ObservableSource {
    /**
     * All criteria are fixed at construction and read on each subscribe, so every subscription
     * runs a fresh query with the same filters.
     */
    public final Iterable categories;
    public final FurnitureData service;
    public final List ids;
    public final List references;
    public final Long parentId;
    public final FurnitureSearch search;
    public final ParametricInformation parametricInformation;
    public final RoomInclusion roomRule;
    public final SortingOrder sorting;
    public final DisplayableFilter displayableRule;

    public FurnitureSearchEmitter(
            Iterable iterable,
            FurnitureData furnitureData,
            List list,
            List list2,
            Long l,
            FurnitureSearch furnitureSearch,
            ParametricInformation parametricInformation,
            RoomInclusion roomInclusion,
            SortingOrder sortingOrder,
            DisplayableFilter displayableFilter
    ) {
        categories = iterable;
        service = furnitureData;
        ids = list;
        references = list2;
        parentId = l;
        search = furnitureSearch;
        this.parametricInformation = parametricInformation;
        roomRule = roomInclusion;
        sorting = sortingOrder;
        displayableRule = displayableFilter;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        List references = this.references;
        Long parentId = this.parentId;
        FurnitureSearch search = this.search;
        final FurnitureData service = this.service;
        // service, roomRule, sorting and displayableRule are checked for null; the remaining
        // criteria are passed on unchecked.
        Checks.checkNotNullParameter(service, "this$0");
        RoomInclusion roomRule = this.roomRule;
        Checks.checkNotNullParameter(roomRule, "$roomRule");
        SortingOrder sorting = this.sorting;
        Checks.checkNotNullParameter(sorting, "$sorting");
        DisplayableFilter displayableRule = this.displayableRule;
        Checks.checkNotNullParameter(displayableRule, "$displayableRule");
        try {
            // A LinkedHashMap keeps the categories' order. If an id repeats, the later category
            // replaces the earlier one's value but keeps the first position.
            Map idMap = new LinkedHashMap();
            Iterable categories = this.categories;
            if (categories != null) {
                for (Category category : (Iterable<Category>) categories) {
                    idMap.put(category.id(), category);
                }
            }

            // A null iterable passes null here, while an empty one passes an empty key set, so the
            // two cases reach the query differently.
            Collection categoryIDs = categories != null ? idMap.keySet() : null;
            RowCursor cursor = FurnitureData.queryFurnitures(service, null, ids, references, categoryIDs, parentId, search, parametricInformation, roomRule, sorting, 1, null);

            try {
                // seenIds starts empty on each subscription and is shared with the row filter for
                // the whole drain.
                Set seenIds = new LinkedHashSet();
                // One temp data object is reused by the mapper for every row of this subscription.
                Furniture.FurnitureTempData data = new Furniture.FurnitureTempData();
                CursorCollector collector = CursorCollector.create(100);
                collector.setCursor(cursor);
                collector.batchListener = new FurnitureFillAllAction(service);
                collector.mapper = new FurnitureRowMapper2(service, data, idMap);
                collector.emitter = emitter;
                DisplayableFurnitureFilter rule = new DisplayableFurnitureFilter(seenIds, displayableRule);
                collector.rowFilter = rule;
                collector.collectAll();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Checks.closeFinally(cursor, e);
                }
            }
            // On the normal path the cursor is closed with no cause.
            Checks.closeFinally(cursor, null);
            // Completion is signalled only while the subscriber is still attached.
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        } catch (Exception ex) {
            // Failures from building the query or closing the cursor are also reported here.
            emitter.onError(ex);
        }
    }
}
