/*
 * A TableCache for photo_points_of_information. execute wraps the incoming Flowable in a
 * MappedStream with PhotoPoiMapper, so items become table requests. create builds the table with
 * indexes on furniture_id and trend_id, and dropTable either removes the table or empties it.
 * getItems returns an empty list.
 */
package app.cache;

import app.api3.CacheDatabase;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import db.transaction.Database;
import app.database3.DatabaseHelper;
import checks.Checks;

import java.util.List;

import io.reactivex.rxjava3.core.Flowable;
import flowables.MappedStream;

public final class PhotoPoiTable extends TableCache {

  public PhotoPoiTable(final CacheDatabase cacheManager) {
    // Java requires the super call first, so the null check on cacheManager runs only after the
    // superclass has received it.
    super(cacheManager, null);
    Checks.checkNotNullParameter(cacheManager, "cacheManager");
  }

  @Override
  public final Flowable execute(
    final ApiCall call,
    final Flowable content
  ) {
    Checks.checkNotNullParameter(call, "call");
    Checks.checkNotNullParameter(content, "content");

    // No per-call work is done here: the call argument is only checked for null, and each
    // element's mapping is left to PhotoPoiMapper.
    return (new MappedStream(content, PhotoPoiMapper.INSTANCE, 0));
  }

  /**
   * The two indexes serve lookups by furniture_id and trend_id. Any schema change here must stay
   * in step with the keys PhotoPoiMapper writes.
   */
  @Override
  public final void create() {
    ((DatabaseHelper) this.getDatabase()).execSql(
        "CREATE TABLE photo_points_of_information (_id INTEGER PRIMARY KEY,x INTEGER,y INTEGER,furniture_id INTEGER,trend_id INTEGER )"
      );

    ((DatabaseHelper) this.getDatabase()).execSql(
        "CREATE INDEX photo_points_of_information_furniture_id_idx ON photo_points_of_information(furniture_id ASC)"
      );
    ((DatabaseHelper) this.getDatabase()).execSql(
        "CREATE INDEX photo_points_of_information_trend_id_idx ON photo_points_of_information(trend_id ASC)"
      );
  }

  @Override
  public final String getEndpointPath() {
    return "photo_points_of_information";
  }

  @Override
  public final List getItems() {
    return EmptyLists.EMPTY_LIST;
  }

  @Override
  public final void dropTable(final boolean check) {
    final Database database = this.getDatabase();

    // With check true, the table itself is dropped and create must run again before any write.
    // With check false, only the rows are deleted, through a delete with no where clause, and the
    // schema stays.
    if (check) {
      final String tmpSql = "DROP TABLE IF EXISTS ".concat(
        "photo_points_of_information"
      );
      ((DatabaseHelper) database).execSql(tmpSql);
    } else {
      ((DatabaseHelper) database).delete(
          "photo_points_of_information",
          null
        );
    }
  }
}
