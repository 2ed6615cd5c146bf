/*
 * Reads and writes local tags through a LocalTagTable session taken from the project store's
 * screen context. fetchTags matches tag rows to entities of one taggable type. getTags reads a
 * type's links when subscribed. saveTag inserts a tag only when it still has a negative id. Each
 * query closes its cursor before returning or rethrowing.
 */
package app.configuration;

import app.android.util.Pair2;
import app.database2.TableMigration;
import app.database2.LocalTagTable;
import app.db.ValueCollector;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import app.db2.RowCursor;
import app.structure.TableSession;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.objects.runtime.LocalTag;
import checks.Checks;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class LocalTagDao extends InstanceHolder {
  public LocalTagDao(final DataLayer instance) {
    super(instance);
    Checks.checkNotNullParameter(instance, "instance");
  }

  /**
   * Column 0 becomes the key that fetchTags matches against entity ids; column 1, the tag's own
   * id, must be non-null; columns 2 and 3 are category, then name.
   */
  public static Pair2 readTagRow(RowCursor row) {
    Long id = row.getLong(0);
    Long oId = row.getLongOrNull(1);
    Checks.checkNotNull(oId);
    long oid = oId.longValue();
    String category = row.getStringOrEmpty(2);
    String name = row.getStringOrEmpty(3);
    LocalTag tag = new LocalTag(oid, category, name);
    return new Pair2(id, tag);
  }

  /**
   * With FILL the result is null and the tags land in each entity's tags(); with GET the entities
   * stay untouched and the tags come back in row order. Empty input returns before any query: null
   * for FILL, EMPTY_LIST for GET.
   */
  public final List fetchTags(List entities, LoadMode fill) {
    boolean groupByEntity = fill == LoadMode.FILL;
    if (entities.isEmpty()) {
      return groupByEntity ? null : EmptyLists.EMPTY_LIST;
    }
    List tagsFlat = groupByEntity ? null : new ArrayList<>();
    LinkedHashMap tagsByEntityId = new LinkedHashMap();
    // Entities are keyed by id, so with duplicate ids only the last one is kept and receives tags.
    for (Taggable entity : (List<Taggable>) entities) {
      tagsByEntityId.put(entity.id(), entity);
    }
    TableSession session = getConnection();
    // The type comes from the first entity only, so all entities must share it.
    Taggable.TaggableType type = ((Taggable) entities.get(0)).taggableType();
    Set entityIds = tagsByEntityId.keySet();
    RowCursor query = ((LocalTagTable) session).queryTagLinks(null, type, entityIds);
    try {
      while (query.moveToNext()) {
        Pair2 pair = LocalTagDao.readTagRow(query);
        if (groupByEntity) {
          Object rawEntity = tagsByEntityId.get(pair.first);
          Checks.checkNotNull(rawEntity);
          ((Taggable) rawEntity).tags().add(pair.second);
        } else {
          Checks.checkNotNull(tagsFlat);
          Object tag = pair.second;
          Checks.checkNotNullExpressionValue(tag, "second");
          tagsFlat.add(tag);
        }
      }
    } catch (Throwable e) {
      // On any failure the cursor is closed with the cause attached, then the error is rethrown
      // unchanged.
      Checks.closeResource(query, e);
      throw e;
    }
    Checks.closeResource(query, null);
    return tagsFlat;
  }

  /**
   * Every tag linked to at least one entity of the type, read when subscribed.
   */
  public final Single<List<LocalTag>> getTags(final Taggable.TaggableType type) {
    return Single.fromCallable(() -> {
      List<LocalTag> tags = new ArrayList<>();
      // An empty id list is passed here, where fetchTags passes entity ids; each row yields a new
      // LocalTag.
      RowCursor query = ((LocalTagTable) getConnection()).queryTagLinks(null, type, EmptyLists.EMPTY_LIST);
      try {
        while (query.moveToNext()) {
          tags.add((LocalTag) LocalTagDao.readTagRow(query).second);
        }
      } catch (Throwable e) {
        Checks.closeResource(query, e);
        throw e;
      }
      Checks.closeResource(query, null);
      return tags;
    });
  }

  public final TableSession getConnection() {
    return instance.projectStore.getScreenContext().getDocuments();
  }

  public static final List loadTags(LocalTagDao dao, List entities, LoadMode fill) {
    return dao.fetchTags(entities, fill);
  }

  public static final TableSession getSession(LocalTagDao dao) {
    return dao.getConnection();
  }

  public static final void saveTag(LocalTagDao dao, LocalTag tag) {
    TableSession session = dao.getConnection();
    // If a link row exists for the tag, its column 1 supplies the tag's id.
    RowCursor cursor = ((LocalTagTable) session).queryTagLinks(tag, null, EmptyLists.EMPTY_LIST);
    try {
      if (cursor.moveToNext()) {
        tag.setId(cursor.getLong(1));
      }
    } catch (Throwable e) {
      Checks.closeResource(cursor, e);
      throw e;
    }
    Checks.closeResource(cursor, null);
    // A tag whose id is still negative is new: it is inserted into local_tag with its name and
    // category and takes the returned row id. A tag given id -1 with no matching row therefore
    // gets inserted.
    if (tag.id() < 0L) {
      TableMigration tagTable = (LocalTagTable) dao.getConnection();
      tagTable.getClass();
      ValueCollector values = new ValueCollector();
      values.putString("name", tag.name());
      values.putString("category", tag.category());
      long id = tagTable.getDatabase().insert("local_tag", values);
      tag.setId(id);
    }
  }
}
