/*
 * Turns database rows into BaseServerType objects and builds each id's object only once, through
 * the subclass's createType. The object is kept in an LruCache keyed by the row id. getType reads
 * column 0 as the id and columns 1 to 3 as the reference, name and file name; findType only
 * consults the cache. onRelease clears the cache, so objects are rebuilt on the next getType.
 */
package model.types;

import com.talrerel.osmose.core.model.objects.server.types.BaseServerType;

import app.http.LruCache;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import app.db2.RowCursor;
import checks.Checks;

public abstract class AbstractTypeLoader extends InstanceHolder {
    public final LruCache cache;

    public abstract BaseServerType createType(long id, String reference, String name, String fileName);

    public AbstractTypeLoader(final DataLayer instance) {
        super(instance);
        Checks.checkNotNull(instance, "instance");
        // Capacity 100 bounds how many types stay cached at once.
        this.cache = new LruCache(100);
    }

    @Override
    public final void onRelease() {
        this.cache.clear();
    }

    /** Returns the cached type of the cursor's row, creating and caching it when missing. */
    public static final BaseServerType getType(
            final AbstractTypeLoader $this, final RowCursor cursor
    ) {
        long id = cursor.getLong(0);
        // Boxed to Long for the lookup; the put below boxes id the same way, so both calls use
        // equal keys.
        Long key = id;
        LruCache cache = $this.cache;
        BaseServerType type = (BaseServerType) cache.get(key);
        if (type == null) {
            // Columns 1 and 2 are read with getStringOrEmpty and column 3 with getStringOrNull, so
            // only the file name is expected to be null when it reaches createType.
            type = $this.createType(id, cursor.getStringOrEmpty(1), cursor.getStringOrEmpty(2), cursor.getStringOrNull(3));
            cache.put(id, type);
        }
        return type;
    }

    public final BaseServerType getType(final RowCursor cursor) {
        return getType(this, cursor);
    }

    /** The cached type of the given id, or null when it is not loaded yet. */
    public final BaseServerType findType(final long id) {
        return (BaseServerType) cache.get(Long.valueOf(id));
    }

    public static final LruCache getCache(
            final AbstractTypeLoader $this
    ) {
        return $this.cache;
    }
}
