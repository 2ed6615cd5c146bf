/*
 * Turns category rows into category objects, resolving each row's parent on demand and caching
 * results. readCategory builds one category from a row and loads a missing parent through
 * loadCategory, which calls readCategory again, so an ancestor chain is loaded recursively and
 * shared through the caller's parentCache map. loadChildren walks the tree downward, and
 * assignCategories attaches categories to parts through a link table, keeping categories in an LRU
 * cache that onRelease clears. Subclasses supply the temp data type, the concrete category and the
 * table.
 */
package app.category;

import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.parts.categories.PartCategory;

import app.android.util.PhotoStyle;
import app.cache.category.CategoryTable;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db2.DataAccess;
import app.db2.DataComponent;
import app.db2.DataLayer;
import app.db2.RowCursor;
import app.http.LruCache;

import db.queries.CategoryDataQuery;
import db.queries.Table;
import db.transaction.Database;

import checks.Checks;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public abstract class PartCategoryLoader extends DataComponent {
   /**
    * Categories resolved by assignCategories, keyed by category id; emptied by onRelease.
    */
   public final LruCache cache = new LruCache(50);

   public PartCategoryLoader(DataLayer instance) {
      super(instance);
      Checks.checkParameterIsNotNull(instance, "instance");
   }

   public static final PartCategory fetchCategory(PartCategoryLoader loader, long id, Map parentCache) {
      return loader.loadCategory(id, parentCache);
   }

   @Override
   public void onRelease() {
      cache.clear();
   }

   /**
    * Expects the columns in this order: id, catalog id, nullable parent id, name, reference,
    * position and photo style name. parentCache is shared with the recursive loads, so a parent
    * already in the map is not queried again.
    */
   public final PartCategory readCategory(RowCursor cursor, Map parentCache) {
      Checks.checkParameterIsNotNull(parentCache, "parentCache");
      PartCategory.PartCategoryTempData data = newTempData();
      data.id = cursor.getLong(0);
      data.catalog = DataAccess.getCatalogData().findById(cursor.getLong(1));
      Long parentIdOrNull = cursor.getLongOrNull(2);
      if (parentIdOrNull != null) {
         long parentId = parentIdOrNull;
         PartCategory parent = (PartCategory) parentCache.get(parentId);
         // On a miss the parent is loaded, which may recurse further up the tree, and stored so
         // that sibling rows reuse it.
         if (parent == null) {
            parent = loadCategory(parentId, parentCache);
            parentCache.put(parent.id, parent);
         }
         parentCache.put(parent.id, parent);
         data.parent = parent;
      } else {
         data.parent = null;
      }
      data.name = cursor.getStringOrEmpty(3);
      data.reference = cursor.getStringOrEmpty(4);
      data.position = cursor.getInt(5);
      String photoStyleName = cursor.getStringOrEmpty(6);
      // A null or empty style name falls back to PARENT_POLICY; any other name is parsed by
      // PhotoStyle.fromValue.
      data.photoStyle = StringUtils.isNullOrEmpty(photoStyleName) ? PhotoStyle.PARENT_POLICY : PhotoStyle.fromValue(photoStyleName);
      PartCategory category = createCategory(data);
      // Each category read is registered in the shared object cache before it is returned.
      DataLayer.Companion.getObjectCache().addToCache(category);
      return category;
   }

   /**
    * Only parts whose partCategories is empty are touched, and parts that share an id are grouped.
    * For example, parts A and B with id 7 and no categories, plus C with categories, group as {7:
    * [A, B]}. Link rows (7, 3) and (7, 4) then add categories 3 and 4 to both A and B, and C is
    * left as it is.
    */
   public final void assignCategories(Collection parts) {
      Checks.checkParameterIsNotNull(parts, "parts");
      // Parts that have no category yet, grouped by part id
      LinkedHashMap partsByPartId = new LinkedHashMap<>();
      for (BasePart part : (Collection<BasePart>) parts) {
         Collection categories = part.partCategories();
         Checks.checkNotNullExpressionValue(categories, "partCategories(...)");
         if (!categories.isEmpty()) {
            continue;
         }
         Long partId = part.id();
         Object partsForId = partsByPartId.get(partId);
         if (partsForId == null) {
            partsForId = new ArrayList<>();
            partsByPartId.put(partId, partsForId);
         }
         ((List) partsForId).add(part);
      }
      LinkedHashMap cachedParentCategories = new LinkedHashMap<>();
      String[] tables = new String[1];
      Table table = query();
      Set partIds = partsByPartId.keySet();
      // query() must return a CategoryTable here, or the cast throws ClassCastException.
      CategoryTable categoryTable = (CategoryTable) table;
      Checks.checkParameterIsNotNull(partIds, "partIds");
      QueryBuilder builder = QueryBuilder.create(100);
      builder.selectColumns(categoryTable.getLinkTableName(), true, "part_id", "part_cat_id");
      tables[0] = categoryTable.getLinkTableName();
      builder.fromTables(tables);
      builder.whereIn(categoryTable.getLinkTableName(), "part_id", partIds);
      Database database = categoryTable.getDatabase();
      String sql = builder.toString();
      ColumnType[] columnTypes = new ColumnType[2];
      columnTypes[1] = columnTypes[0] = ColumnType.LONG;
      RowCursor cursor = ((DatabaseHelper) database).query(sql, columnTypes);
      try {
         while (cursor.moveToNext()) {
            long partId = cursor.getLong(0);
            long categoryId = cursor.getLong(1);
            PartCategory category;
            try {
               // declares the checked exception of the cache lookup for the catch below
               if (false) {
                  throw (ExecutionException) null;
               }
               // The category comes from cache.getOrPut with a PartsByIdLookup for this id, which
               // shares cachedParentCategories across all rows. A lookup failure becomes an
               // IllegalArgumentException naming the id.
               category = (PartCategory) cache.getOrPut(categoryId, new PartsByIdLookup(this, categoryId, cachedParentCategories));
            } catch (ExecutionException e) {
               throw new IllegalArgumentException("Could not find part category for id " + categoryId, e);
            }
            List partsForId = (List) partsByPartId.get(partId);
            if (partsForId != null) {
               for (BasePart part : (List<BasePart>) partsForId) {
                  part.partCategories().add(category);
               }
            }
         }
      } catch (Throwable error) {
         // On any failure the cursor is passed to closeFinally with the error and the error is
         // rethrown; the success path closes it below.
         try {
            throw error;
         } finally {
            Checks.closeFinally(cursor, error);
         }
      }
      Checks.closeFinally(cursor, null);
   }

   /**
    * Fetches rows using partCategory.id as the query filter, reads each one, loads that row's own
    * rows recursively depth-first, and collects them in query order. The set then replaces the
    * children of partCategory, so a category with no rows gets an empty set.
    */
   public final void loadChildren(PartCategory partCategory) {
      Checks.checkParameterIsNotNull(partCategory, "partCategory");
      Set result = new LinkedHashSet<>();
      Map parentCache = new LinkedHashMap<>();
      // Seeding the map with partCategory lets rows whose parent id is partCategory.id resolve
      // from the map instead of reloading it.
      parentCache.put(partCategory.id, partCategory);
      RowCursor cursor = CategoryDataQuery.categoryDataResult$default(query(), null, null, partCategory.id, 3, null);
      try {
         while (cursor.moveToNext()) {
            PartCategory category = readCategory(cursor, parentCache);
            loadChildren(category);
            result.add(category);
         }
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            Checks.closeFinally(cursor, error);
         }
      }
      Checks.closeFinally(cursor, null);
      partCategory.setChildren(result);
   }

   /**
    * Reads only the first matching row; when there is no row, it throws an
    * IllegalArgumentException naming the id after the cursor is closed.
    */
   public final PartCategory loadCategory(long categoryId, Map parentCache) {
      RowCursor cursor = CategoryDataQuery.categoryDataResult$default(query(), categoryId, null, null, 6, null);
      PartCategory category;
      try {
         if (!cursor.moveToNext()) {
            throw new IllegalArgumentException("Could not find part category : " + categoryId);
         }
         category = readCategory(cursor, parentCache);
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            Checks.closeFinally(cursor, error);
         }
      }
      Checks.closeFinally(cursor, null);
      return category;
   }

   /**
    * Builds the concrete category from temp data that newTempData created and readCategory filled.
    */
   public abstract PartCategory createCategory(PartCategory.PartCategoryTempData data);

   /**
    * Must return the temp data type that createCategory casts to.
    */
   public abstract PartCategory.PartCategoryTempData newTempData();

   public abstract Table query();
}
