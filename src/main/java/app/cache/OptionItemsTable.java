/*
 * Cache table for option items: it declares the option_items schema, names the endpoint, and maps
 * fetched content through the shared OptionItemsMapper. execute wraps the incoming flowable in a
 * MappedFlowable with that mapper. create has to have run before mapped rows can land in the
 * table. dropTable either removes the table or goes through delete2 without dropping it, and
 * getItems always returns an empty list.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db2.TableName;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import db.transaction.Database;

import flowables.MappedFlowable;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

import sql.SqlStatements;

import collections.EmptyLists;

public final class OptionItemsTable extends CacheTable {
  public OptionItemsTable(@NonNull final CacheDatabase cacheManager, final TableName cacheTable) {
    super(cacheManager, cacheTable);
  }

  @Override
  public Flowable execute(@NonNull final ApiCall call, @NonNull final Flowable content) {
    final OptionItemsMapper mapper = OptionItemsMapper.INSTANCE;
    return new MappedFlowable(content, mapper, 0);
  }

  /**
   * Creates option_items with _id as the integer primary key and four text columns, then runs the
   * shared index statement from SqlStatements.
   */
  @Override
  public void create() {
    ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE " +
        "option_items" +
        " (" +
        "_id INTEGER PRIMARY KEY," +
        "link_type TEXT," +
        "furniture_reference TEXT," +
        "item_reference TEXT," +
        "item_categories TEXT " +
        ")");
    ((DatabaseHelper) getDatabase()).execSql(SqlStatements.INDEX);
  }

  @Override
  public String getEndpointPath() {
    return "option_items";
  }

  @NonNull
  @Override
  public List getItems() {
    return EmptyLists.INSTANCE;
  }

  @Override
  public void dropTable(final boolean immediate) {
    final Database database = getDatabase();

    // With immediate set, the table is dropped with IF EXISTS, so a missing table is not an error.
    // Otherwise delete2 runs with a null second argument and the table itself stays in place.
    if (immediate) {
      ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "option_items");
    } else {
      ((DatabaseHelper) database).delete2("option_items", null);
    }
  }
}
