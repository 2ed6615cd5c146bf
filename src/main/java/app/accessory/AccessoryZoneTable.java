/*
 * Cache table for accessory zones, mirroring the location table. It serves the accessory_zone
 * endpoint, creates the table and its index from the schema SQL, maps incoming content with an
 * AccessoryZoneMapper bound to itself, and either drops or empties the table on request.
 */
package app.accessory;

import app.cache.CacheTable;

import app.api3.CacheDatabase;

import collections.EmptyLists;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.List;

import flowables.MappedStream;


import app.database3.DatabaseHelper;

import io.reactivex.rxjava3.core.Flowable;

import app.db2.TableName;

public final class AccessoryZoneTable extends CacheTable {

  public AccessoryZoneTable(final CacheDatabase cacheManager, TableName tableName) {
    super(cacheManager, tableName);
  }

  @Override
  @SuppressWarnings("rawtypes")
  public final Flowable execute(ApiCall call, Flowable content) {
    // Returns the content wrapped in a MappedStream whose mapper is a new AccessoryZoneMapper for
    // this table.
    return new MappedStream(content, new AccessoryZoneMapper(this), 0);
  }

  @Override
  public final void create() {
    ((DatabaseHelper) getDatabase()).execSql(app.db.schema.AccessoryZoneTable.createTableSql);
    ((DatabaseHelper) getDatabase()).execSql(app.db.schema.AccessoryZoneTable.indexSql);
  }

  @Override
  public final String getEndpointPath() {
    return "accessory_zone";
  }

  @Override
  public final List getItems() {
    return EmptyLists.INSTANCE;
  }

  @Override
  public final void dropTable(boolean creationFailureHandling) {
    // true drops the table if it exists; false deletes with a null condition and keeps the schema.
    if (creationFailureHandling) {
      ((DatabaseHelper) getDatabase()).execSql("DROP TABLE IF EXISTS ".concat("accessory_zone"));
    } else {
      ((DatabaseHelper) getDatabase()).delete("accessory_zone", null);
    }
  }
}
