/*
 * Base class for one table in the cache database. It holds the cache database and the table name
 * that each table class works against. It answers the fetch, fetchAll and parseList client calls
 * with empty results, so nothing is downloaded or parsed through them here. All SQL access goes
 * through getDatabase. clear and refresh empty the table through the subclass's dropTable(false),
 * and refresh with keepContent false also releases the data layer bound to tableName.
 */
package app.cache;

import app.api3.ApiEndpointClient;
import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db2.DataLayer;
import app.db2.TableName;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import completables.EmptyCompletable;
import db.transaction.Database;
import io.reactivex.rxjava3.core.Completable;
import checks.Checks;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class CacheTable<T> implements ApiEndpointClient {
    /**
     * Companion and itemFactory hold the same AccentFolding.INSTANCE. The mappers pass Companion
     * as the first argument of buildTranslationChoice.
     */
    public static final AccentFolding Companion = AccentFolding.INSTANCE;
    /** The helpers that build the translated items of the rows (the same companion). */
    public static final AccentFolding itemFactory = AccentFolding.INSTANCE;
    public final CacheDatabase cacheDatabase;
    /**
     * May be null, since the constructor does not check it. releaseDataLayer then does nothing.
     */
    public final TableName tableName;

    public int getVersion() {
        return 160;
    }

    public abstract void dropTable(boolean z);

    /**
     * Only cacheManager is checked for null. A null dataLayerType is accepted.
     */
    public CacheTable(CacheDatabase cacheManager, TableName dataLayerType) {
        Checks.checkParameterIsNotNull(cacheManager, "cacheManager");
        cacheDatabase = cacheManager;
        tableName = dataLayerType;
    }

    /**
     * Always returns the shared empty completable, whatever the mode, flag or parameters.
     */
    @Override
    public Completable fetch(ApiMode apiMode, boolean z, LinkedHashMap linkedHashMap) {
        return EmptyCompletable.INSTANCE;
    }

    @Override
    public Completable fetchAll(ApiMode apiMode, LinkedHashMap linkedHashMap) {
        return EmptyCompletable.INSTANCE;
    }

    @Override
    public List parseList(List list) {
        return EmptyLists.EMPTY;
    }

    /** The database of this table (see getDatabase), as the download's post process names it. */
    public final Database database() {
        return getDatabase();
    }

    /** The same database, as the tables that run SQL on it name it. */
    public final DatabaseHelper databaseHelper() {
        // The cast assumes the open database is a DatabaseHelper. The table classes make the same
        // cast before each execSql or delete2.
        return (DatabaseHelper) getDatabase();
    }

    /**
     * Reads the database from the cache database on every call and fails through
     * Checks.checkNotNull when it is null, so each table operation needs that database to be set
     * first.
     */
    public final Database getDatabase() {
        Database database = this.cacheDatabase.database;
        Checks.checkNotNull(database);
        return database;
    }

    /**
     * Passes false, which in the table classes deletes every row but keeps the table and its
     * indexes.
     */
    public void clear() {
        dropTable(false);
    }

    /** The table's name in the cache database (its endpoint path). */
    public String tableName() {
        return getEndpointPath();
    }

    public String getTableAlias() {
        return null;
    }

    /**
     * Looks up the layer registered for this table name in the DataLayer singleton and releases
     * it. Nothing happens when the table name is null.
     */
    public final void releaseDataLayer() {
        TableName dataLayerType = this.tableName;
        if (dataLayerType != null) {
            Checks.checkParameterIsNotNull(dataLayerType, "dataLayerType");
            DataLayer dataLayer = DataLayer.getInstance();
            Checks.checkNotNull(dataLayer);
            dataLayer.layerFor(dataLayerType).release();
        }
    }

    /**
     * The first flag is ignored. With keepContent true nothing happens. With false the rows are
     * deleted first, then the data layer for this table is released.
     */
    public void refresh(boolean z, boolean keepContent) {
        if (!keepContent) {
            dropTable(false);
            releaseDataLayer();
        }
    }
}
