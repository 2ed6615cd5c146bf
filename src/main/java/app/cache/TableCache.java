/*
 * Adds nothing to CacheTable; companion exposes CacheTable.Companion as a plain static field for
 * Java code.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.db2.TableName;

/**
 * A cache table of the cache database; CacheTable holds its work.
 */
public abstract class TableCache extends CacheTable {
    public static final AccentFolding companion = CacheTable.Companion;

    public TableCache(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }
}
