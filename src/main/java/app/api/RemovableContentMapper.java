/*
 * Turns a server response listing removable ids into a Flowable that runs the removal for one
 * cache table and emits the summed FileDeleter results. The ids arrive as BigDecimals and are
 * converted to longs. The removal runs through SwitchedEmitter sources, with an extra emitter pass
 * first when the table already holds items. Every parsed cache item is then mapped through
 * FileDeleter, and the values are reduced with LongSumReducer.
 */
package app.api;

import com.talrerel.osmose.core.model.objects.server.Removable;

import app.api3.CacheDatabase;
import app.api3.FileDeleter;
import app.api3.LongSumReducer;
import app.cache.CacheTable;
import app.db.ValueMap;

import checks.Checks;

import collections.CollectionUtils2;
import collections.EmptyLists;

import emitters.SwitchedEmitter;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.functions.Function;

public final class RemovableContentMapper implements Function {
  public final CacheTable cache;

  public RemovableContentMapper(CacheTable tableCache) {
    this.cache = tableCache;
  }

  @Override // functions.Function
  public Object apply(Object obj) {
    ValueMap valueMap = (ValueMap) obj;
    Checks.checkParam(valueMap, "removableContent");
    // A missing "ids" key is treated as an empty list; BigDecimal.longValue drops any fraction, so
    // 12.9 becomes 12.
    List<BigDecimal> bigDecimals = (List<BigDecimal>) valueMap.values.get("ids");
    Iterable iterable = bigDecimals != null ? bigDecimals : EmptyLists.EMPTY;

    ArrayList<Long> arrayList = new ArrayList<Long>(CollectionUtils2.capacity(iterable, 10));
    Iterator itB = iterable.iterator();
    while (itB.hasNext()) {
      arrayList.add(Long.valueOf((((BigDecimal) itB.next()).longValue())));
    }
    Removable removable = new Removable(arrayList);

    CacheDatabase deleteDatabase = CacheDatabase.get();
    CacheTable tableCache = this.cache;
    Checks.checkParam(tableCache, "cache");

    Flowable emptyFlowable = null;

    // The extra emitter is built only for a non-empty table; concatArray below makes it complete
    // before the delete source is subscribed.
    if (!((Collection) tableCache.getItems()).isEmpty()) {
      SwitchedEmitter switchedEmitter = new SwitchedEmitter(3, removable, tableCache, deleteDatabase);
      BackpressureStrategy backpressureStrategy2 = BackpressureStrategy.BUFFER;
      emptyFlowable = Flowable.create(switchedEmitter, backpressureStrategy2);
    }
    List<Long> list = removable.ids;
    Checks.checkNotNull(list, "ids");
    // parseList runs now, while the Flowable is being built, not when the returned Flowable is
    // subscribed.
    Iterable cacheItems = tableCache.parseList(list);
    Flowable fromIterable = Flowable.fromIterable(cacheItems);

    Flowable deleteFlowable;
    String languageCode =
        tableCache.tableName();
    List<Long> list4 = removable.ids;
    Checks.checkNotNull(list4, "ids");

    if (emptyFlowable != null) {
      deleteFlowable = Flowable.concatArray(
        new Flowable[]{
          emptyFlowable,
          createDeleteFlowable(languageCode, list4, deleteDatabase)
        }
      );
    } else {
      deleteFlowable = createDeleteFlowable(languageCode, list4, deleteDatabase);
    }
    // Called while the chain is being built, before any emitter runs; the emitters keep the table
    // and database they were constructed with.
    tableCache.releaseDataLayer();
    // An empty deletion counts as 0 and the sum starts at 0, so it still yields a total.
    Long initialValue = 0L;
    Objects.requireNonNull(initialValue, "defaultItem is null");
    Flowable scanned = deleteFlowable.defaultIfEmpty(initialValue);

    FileDeleter fileDeleter = FileDeleter.INSTANCE;
    // Each item the delete source emits, or the single default 0, re-runs FileDeleter over every
    // parsed cache item, so the Iterable must allow repeated iteration.
    Flowable mappedFlowable = scanned.flatMap(count -> fromIterable.map(fileDeleter));
    LongSumReducer longSumReducer = LongSumReducer.INSTANCE;

    Objects.requireNonNull(initialValue, "seed is null");
    // With no mapped values, the result is the seed 0.
    Single reducedFlowable = mappedFlowable.reduce(initialValue, longSumReducer);
    return reducedFlowable.toFlowable();
  }

  /**
   * Wraps the emitter built with 4, the ids, the table name and the database as a BUFFER Flowable,
   * so items emitted faster than they are requested are queued rather than dropped.
   */
  private Flowable createDeleteFlowable(String languageCode, List<Long> list4, CacheDatabase deleteDatabase) {
    SwitchedEmitter switchedEmitter = new SwitchedEmitter(4, list4, languageCode, deleteDatabase);
    BackpressureStrategy backpressureStrategy3 = BackpressureStrategy.BUFFER;
    return Flowable.create(switchedEmitter, backpressureStrategy3);
  }

}
