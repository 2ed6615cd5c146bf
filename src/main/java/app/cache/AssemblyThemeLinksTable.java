/*
 * Caches assembly theme links in a local table. `execute` maps each raw API element on its own
 * through `AssemblyThemeLinkMapper`. `create` builds the table with separate indexes on `theme_id`
 * and `location_id`. `dropTable` either removes the table or only empties it. `getItems` reports
 * no linked tables.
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

public final class AssemblyThemeLinksTable extends TableCache {
  public AssemblyThemeLinksTable(@NotNull CacheDatabase cacheManager, @NotNull TableName name) {
    super(cacheManager, name);
  }

  @NotNull
  @Override
  public final Flowable execute(@NotNull ApiCall call, @NotNull Flowable raw) {
    // Uses `map`, not `flatMap`, so each raw element yields exactly one mapped result.
    return raw.map(AssemblyThemeLinkMapper.INSTANCE);
  }

  @Override
  public final void create() {
    getDatabase()
        .execSql(
            "CREATE TABLE assembly_theme_links (_id INTEGER PRIMARY KEY,theme_id INTEGER,location_id INTEGER,accessory_id INTEGER )");
    // Lookups by theme or by location each get their own index; `accessory_id` has none, so
    // filtering on it scans the table.
    getDatabase()
        .execSql("CREATE INDEX assembly_theme_links_theme_id_idx ON assembly_theme_links(theme_id ASC)");
    getDatabase()
        .execSql("CREATE INDEX assembly_theme_links_location_id_idx ON assembly_theme_links(location_id ASC)");
  }

  @NotNull
  @Override
  public final String getEndpointPath() {
    return "assembly_theme_links";
  }

  @NotNull
  @Override
  public final List<Pair<String, String>> getItems() {
    return CollectionsKt.emptyList();
  }

  @Override
  public final void dropTable(boolean ifExists) {
    // True drops the table entirely; false calls `delete` with no condition, which keeps the
    // schema and indexes so no `create` is needed afterwards.
    if (ifExists) {
      getDatabase().execSql("DROP TABLE IF EXISTS ".concat("assembly_theme_links"));
    } else {
      getDatabase().delete("assembly_theme_links", null);
    }
  }
}
