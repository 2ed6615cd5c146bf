/*
 * Owns the local `zone_link` table, which links a document id to a zone id. `execute` maps each
 * raw element through a `ZoneLinkMapper` given this table. `create` builds the table and two
 * indexes, and `dropTable` either removes it or empties it.
 */
package app.cache;

import app.db2.TableName;
import app.api3.CacheDatabase;
import app.android.util.Pair;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import io.reactivex.rxjava3.core.Flowable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

public final class ZoneLinkTable extends TableCache {
  public ZoneLinkTable(@NotNull CacheDatabase cacheManager, @NotNull TableName name) {
    super(cacheManager, name);
  }

  @NotNull
  @Override
  public final Flowable execute(@NotNull ApiCall call, @NotNull Flowable raw) {
    // One mapped result per raw element.
    return raw.map(new ZoneLinkMapper(this));
  }

  @Override
  public final void create() {
    getDatabase()
        .execSql(
            "CREATE TABLE zone_link (_id INTEGER PRIMARY KEY,document_id INTEGER,zone_id INTEGER )");
    // The composite index leads with `document_id`, so it serves lookups by document, or by
    // document and zone together. It does not serve lookups by zone alone, which is why the next
    // index exists.
    getDatabase()
        .execSql(
            "CREATE INDEX zone_link_document_idzone_id_idx ON zone_link(document_id, zone_id )");
    getDatabase().execSql("CREATE INDEX zone_link_zone_id_idx ON zone_link(zone_id ASC)");
  }

  @NotNull
  @Override
  public final String getEndpointPath() {
    return "zone_link";
  }

  @NotNull
  @Override
  public final List<Pair<String, String>> getItems() {
    return CollectionsKt.emptyList();
  }

  @Override
  public final void dropTable(boolean ifExists) {
    // True drops the table; false deletes rows with no condition and keeps the table and its
    // indexes.
    if (ifExists) {
      getDatabase().execSql("DROP TABLE IF EXISTS ".concat("zone_link"));
    } else {
      getDatabase().delete("zone_link", null);
    }
  }
}
