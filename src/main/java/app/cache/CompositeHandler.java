/*
 * Lets one class serve as several callbacks, with kind choosing how target is cast and used.
 * subscribe streams database rows into an ItemEmitter: trends (kind 0), furniture and category
 * records built from TempRawData (1), bookmarked furniture ids (2), cart recap views (3) or
 * displayable furniture (any other kind). Every branch checks for cancellation on each row and
 * before completing, and closes its cursor. test runs a pairwise check between target and the
 * filter, onUpdate applies an AR transform matrix to the scene, and create hands out the event
 * listener held in target.
 */
package app.cache;

import plane.handler.ArSessionController;
import collision2.OrientedBox;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Trend;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.db2.DataAccess;
import db.transaction.Database;
import app.util.DataRecord;
import app.util.InnerArray;
import app.db2.RowCursor;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.loader.FurnitureData;
import app.loader.RoomInclusion;
import math.Matrix42;
import checks.Checks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import furniture.model.FurnitureModel;
import app.tree.AccessoryNodeList;
import app.tree.NodePath;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import app.api2.CatalogRecordFactory;
import app.command2.SceneLoader;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.visualization.rendering.AbstractDimension;
import material.AttributeTypes;
import scene.animation.ManipulatorCollection;

import app.visualization.objects.ConfigPoint;
import functional.Predicate2;
import reactive.EmitterSource;
import reactiveops.ItemEmitter;
import app.scene2.SceneController;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.scene4.UpdateListener;
import scene.selection.InteractionMode;
import scene.selection.SelectionController;
import app.db.ColumnType;
import app.db.CursorRow;
import app.db.QueryBuilder;
import app.db.QueryBuilderHelper;
import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.database2.BookmarksTable;
import app.database2.CartTable;
import app.database2.TableMigration;

/**
 * Adapter whose behaviour depends on {@code kind}: a data source, a predicate,
 * a transform listener or an event listener factory.
 */
public final class CompositeHandler
  implements
    EmitterSource,
    Predicate2,
    UpdateListener,
    EventListener.Factory {

  /**
   * Selects the role of this instance: 0 to 3 and any other value pick a query in subscribe, 5 to
   * 17 and other values pick the check that test makes. onUpdate and create ignore it.
   */
  public final int kind;
  /**
   * The object each role acts on. Its required class follows kind, for example TrendCache for kind
   * 0, a Database for kind 1 and an ArSessionController for onUpdate.
   */
  public final Object target;

  public CompositeHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @SuppressWarnings({
    "unchecked",
  })
  @Override
  public final void subscribe(final ItemEmitter emitter) {
    // The cast of target runs outside each try, so a target of the wrong class throws
    // ClassCastException from subscribe instead of being signalled to the emitter.
    switch (kind) {
      case 0: {
        TrendCache presenter = (TrendCache) target;
        Checks.checkNotNullParameter(presenter, "this$0");
        CursorRow cursor = presenter.queryTrends(null);
        try {
          try {
            // Cancellation is tested before moveToNext, so a cancelled subscriber stops the scan
            // without another row being read. Rows for which loadTrend returns null are skipped.
            while (!emitter.isCancelled() && cursor.moveToNext()) {
              Trend trend = TrendCache.Companion.loadTrend(cursor);
              if (trend != null) {
                emitter.onNext(trend);
              }
            }
            if (!emitter.isCancelled()) {
              emitter.onComplete();
            }
          } catch (Exception e) {
            // Exceptions are signalled rather than thrown, so control still reaches the normal
            // close below.
            emitter.signalError(e);
          }
        } catch (Throwable error) {
          try {
            throw error;
          } finally {
            Checks.closeFinally(cursor, error);
          }
        }
        // Normal path: the cursor is closed once, after either completion or a signalled error.
        Checks.closeFinally(cursor, null);
        return;
      }
      case 1: {
        Database database = (Database) target;
        Checks.checkNotNullParameter(database, "$database");
        long catalogId;
        CursorResultSet cursor;
        // Everything up to opening the cursor sits in this try, so a failure while fetching the
        // catalog or running the query is signalled and the method returns before any cursor
        // exists.
        try {
          Catalog catalog = DataAccess.getCatalogData().getCatalog(false);
          Checks.checkNotNull(catalog);
          catalogId = catalog.getId();
          QueryBuilder query = QueryBuilderHelper.create(200);
          query.select("TempRawData", false, "raw_long_1", "raw_long_2", "raw_string_1", "raw_string_2",
            "raw_string_3", "raw_string_4");
          query.from("TempRawData");
          String sql = query.toString();
          // The types must line up with the six selected columns in order: raw_long_1 and
          // raw_long_2 as longs, then raw_string_1 to raw_string_4 as strings.
          ColumnType[] columnTypes = new ColumnType[6];
          columnTypes[1] = columnTypes[0] = ColumnType.LONG;
          ColumnType stringType = ColumnType.STRING;
          columnTypes[2] = stringType;
          columnTypes[3] = stringType;
          columnTypes[4] = stringType;
          columnTypes[5] = stringType;
          cursor = ((DatabaseHelper) database).query(sql, columnTypes);
        } catch (Exception e) {
          emitter.signalError(e);
          return;
        }
        try {
          ArrayList furnitures = new ArrayList<>();
          ArrayList categoryLinks = new ArrayList<>();
          ArrayList documents = new ArrayList<>();
          ArrayList structures = new ArrayList<>();
          // Category ids grouped by furniture id, in reading order
          LinkedHashMap categoriesByFurniture = new LinkedHashMap<>();
          // Unlike the other branches, moveToNext runs before the cancellation check here.
          while (cursor.moveToNext() && !emitter.isCancelled()) {
            long furnitureId = cursor.getLong(0);
            long categoryId = cursor.getLong(1);
            // A furniture id that has been seen before only adds its category, so the furniture,
            // photo, shade and model records come from its first row. Rows (7,1), (7,2), (8,1)
            // give two furniture records, with categories {1,2} for 7 and {1} for 8.
            if (categoriesByFurniture.containsKey(furnitureId)) {
              Object categories = categoriesByFurniture.get(furnitureId);
              Checks.checkNotNull(categories);
              ((Set) categories).add(categoryId);
              continue;
            }
            Long key = furnitureId;
            Long[] firstCategory = {categoryId};
            // The LinkedHashSet keeps categories in reading order and drops a repeated (furniture,
            // category) row.
            LinkedHashSet categories = new LinkedHashSet<>(MapsKt.mapCapacity(1));
            CollectionsKt.addAll(categories, firstCategory);
            categoriesByFurniture.put(key, categories);
            String rawString1 = cursor.getString(2);
            String rawString2 = cursor.getString(3);
            String rawString3 = cursor.getString(4);
            String rawString4 = cursor.getString(5);
            // The furniture id fills two arguments, and raw_string_2 is passed before
            // raw_string_1.
            furnitures.add(CatalogRecordFactory.newFurnitureRecord(furnitureId, furnitureId, rawString2, rawString1, rawString3));
            // raw_string_4 feeds both the photo and the model record, so each new furniture adds
            // two documents.
            documents.add(CatalogRecordFactory.newPhotoFileRecord(furnitureId, rawString4));
            structures.add(CatalogRecordFactory.newShadeRecord(furnitureId, catalogId));
            documents.add(CatalogRecordFactory.newModelFileRecord(furnitureId, rawString4));
          }
          // After the scan there is one category_links row per (furniture, category) pair; the
          // example above gives three rows.
          for (Map.Entry entry : (Set<Map.Entry>) categoriesByFurniture.entrySet()) {
            long furnitureId = ((Number) entry.getKey()).longValue();
            for (Number number : (Set<Number>) entry.getValue()) {
              long categoryId = number.longValue();
              ValueCollector link = new ValueCollector();
              Map longs = link.longs;
              longs.put("furniture_id", furnitureId);
              longs.put("category_id", categoryId);
              categoryLinks.add(link);
            }
          }
          // The four requests go out in a fixed order, furnitures, category_links, documents,
          // structures, and each is skipped if the subscriber has cancelled by then.
          if (!emitter.isCancelled()) {
            emitter.onNext(new TableRequest("furnitures", furnitures));
          }
          if (!emitter.isCancelled()) {
            emitter.onNext(new TableRequest("category_links", categoryLinks));
          }
          if (!emitter.isCancelled()) {
            emitter.onNext(new TableRequest("documents", documents));
          }
          if (!emitter.isCancelled()) {
            emitter.onNext(new TableRequest("structures", structures));
          }
        } catch (Throwable error) {
          try {
            Checks.closeFinally(cursor, error);
            throw error;
          } catch (Exception e) {
            emitter.signalError(e);
            return;
          }
        }
        // On success the cursor is closed before onComplete, and a failure while closing is
        // signalled instead of completing.
        try {
          Checks.closeFinally(cursor, null);
          if (!emitter.isCancelled()) {
            emitter.onComplete();
          }
        } catch (Exception e) {
          emitter.signalError(e);
        }
        return;
      }
      case 2: {
        TableMigration table = (BookmarksTable) target;
        Checks.checkNotNullParameter(table, "this$0");
        Database database = table.getDatabase();
        QueryBuilder query = QueryBuilderHelper.create(20);
        query.select("bookmarks", true, "furniture_id");
        query.from("bookmarks");
        String sql = query.toString();
        ColumnType[] columnTypes = {ColumnType.LONG};
        CursorResultSet cursor = ((DatabaseHelper) database).query(sql, columnTypes);
        // Same cancel, signal and close pattern as the trends branch.
        try {
          try {
            while (!emitter.isCancelled() && cursor.moveToNext()) {
              // Each furniture_id is emitted on its own as a boxed Long.
              emitter.onNext(cursor.getLong(0));
            }
            if (!emitter.isCancelled()) {
              emitter.onComplete();
            }
          } catch (Exception e) {
            emitter.signalError(e);
          }
        } catch (Throwable error) {
          try {
            throw error;
          } finally {
            Checks.closeFinally(cursor, error);
          }
        }
        Checks.closeFinally(cursor, null);
        return;
      }
      case 3: {
        TableMigration table = (CartTable) target;
        Checks.checkNotNullParameter(table, "this$0");
        QueryBuilder query = QueryBuilderHelper.create(50);
        query.select("cart", false);
        query.from("cart");
        Database database = table.getDatabase();
        String sql = query.toString();
        // Five column types, long, int, long, int, long, which must line up with the columns this
        // query returns.
        ColumnType[] columnTypes = new ColumnType[5];
        ColumnType longType = ColumnType.LONG;
        columnTypes[0] = longType;
        ColumnType intType = columnTypes[1] = ColumnType.INT;
        columnTypes[2] = longType;
        columnTypes[3] = intType;
        columnTypes[4] = longType;
        CursorResultSet rows = ((DatabaseHelper) database).query(sql, columnTypes);
        try {
          try {
            // One readCache is shared by every toProjectRecapView call in this scan and lives only
            // for this subscription. Rows that map to a null view are skipped.
            LinkedHashMap readCache = new LinkedHashMap<>();
            while (!emitter.isCancelled() && rows.moveToNext()) {
              ProjectRecapView view = CartTable.toProjectRecapView(rows, readCache);
              if (view != null) {
                emitter.onNext(view);
              }
            }
            if (!emitter.isCancelled()) {
              emitter.onComplete();
            }
          } catch (Exception e) {
            emitter.signalError(e);
          }
        } catch (Throwable error) {
          try {
            throw error;
          } finally {
            Checks.closeFinally(rows, error);
          }
        }
        Checks.closeFinally(rows, null);
        return;
      }
      default: {
        FurnitureData furnitureData = (FurnitureData) target;
        Checks.checkNotNullParameter(furnitureData, "this$0");
        // Rooms are excluded and results are sorted by name ascending, while all the filter
        // arguments are left null.
        RowCursor cursor = FurnitureData.queryFurnitures(furnitureData, null, null, null, null, null, null, null,
          RoomInclusion.EXCLUDE_ROOMS, SortingOrder.NAME_ASC, 127, null);
        try {
          try {
            // A single FurnitureTempData is reused for every row, and only furniture for which
            // isDisplayable is true is emitted.
            Furniture.FurnitureTempData data = new Furniture.FurnitureTempData();
            while (!emitter.isCancelled() && cursor.moveToNext()) {
              Furniture furniture = furnitureData.readFurniture(data, cursor, MapsKt.emptyMap());
              if (furniture.isDisplayable()) {
                emitter.onNext(furniture);
              }
            }
            if (!emitter.isCancelled()) {
              emitter.onComplete();
            }
          } catch (Exception e) {
            emitter.signalError(e);
          }
        } catch (Throwable error) {
          try {
            throw error;
          } finally {
            Checks.closeFinally(cursor, error);
          }
        }
        Checks.closeFinally(cursor, null);
        return;
      }
    }
  }

  @SuppressWarnings({
    "unchecked",
  })
  @Override
  public final boolean test(final Object filter) {
    // Kinds 5 to 14, 16 and 17 have their own case. Any other kind, 15 included, falls to
    // Objects.equals. A filter of the wrong class for its kind throws ClassCastException.
    switch (kind) {
      case 5:
        return AccessorizedObj.pointTargetsAccessory(
          (SubComponentObj) target,
          (ConfigPoint) filter
        );
      case 6:
        return AbstractDimension.callBelongsTo((NodePath) target, (DataRecord) filter);
      case 7:
        return AccessoryNodeList.containsLabel((AccessoryNodeList) target, (ConfigPoint) filter);
      case 8:
        // This calls target.equals directly, so a null target throws NullPointerException, where
        // the default case would return a result.
        return ((BasicObj) target).equals((BasicObj) filter);
      case 9:
        return ((InnerArray) target).contains((PhysicBody) filter);
      case 10:
        return SceneLoader.isSameDescriptor(
          (FurnitureModel) target,
          (FurnitureModel) filter
        );
      case 11:
        return AttributeTypes.matchesEntry((Long) target, (Map.Entry) filter);
      case 12:
        return ManipulatorCollection.isInstance((Class) target, (InteractionMode) filter);
      case 13:
        return SelectionController.isOtherActive(
          (SelectionController) target,
          (InteractionMode) filter
        );
      case 14:
        return SceneController.intersects(
          (OrientedBox) target,
          (AccessorizedObj) filter
        );
      case 16:
        // No caller makes this kind and its material match is nowhere in the code: the two are
        // compared like the kinds without a case.
        return java.util.Objects.equals(target, filter);
      case 17:
        // Delegates to a Predicate2 held in target, so handlers can be nested.
        return ((Predicate2) target).test(filter);
      default:
        return java.util.Objects.equals(target, filter);
    }
  }

  @Override
  public final void onUpdate(final Matrix42 m) {
    final ArSessionController sessionController =
      (ArSessionController) this.target;
    // Every update is bracketed by updateCloudMode(true) before the scene change and
    // refreshEngineState after it.
    sessionController.updateCloudMode(true);
    final SceneObjects root = (SceneObjects) ComponentRegistry
      .findFactoryById(SceneObjects.COMPONENT_TYPE);
    // When hasSingleObject is true and hasRoom is false, the whole matrix becomes the first
    // object's local transform and the moves are committed. Otherwise only the translation of m is
    // used, to place at the cursor.
    if (root.hasSingleObject() && !root.hasRoom()) {
      ((TransformComponent) root
        .getFirstObject()
        .getComponent(TransformComponentFactory.typeId))
        .setLocalTransform(m);

      // Runs only after the transform has been set, so the committed move includes the new matrix.
      SceneController.commitMoves(root);
    } else {
      SceneController.placeAtCursor(m.getTranslation());
    }
    sessionController.refreshEngineState();
  }

  @Override
  public final EventListener create(final Call call) {
    // The event listener held in target is handed out for every call (okhttp's asFactory).
    return Util.asFactory((EventListener) this.target).create(call);
  }
}
