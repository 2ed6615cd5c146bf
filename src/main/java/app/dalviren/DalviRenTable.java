/*
 * Caches the shade_types table. execute wraps the incoming API content flow so that each element
 * becomes a TableRequest through DalviRenMapper. create builds the table with id, reference, name
 * and file columns, and dropTable clears it. getItems reports an empty list, and getEndpointPath
 * returns the same name used for the table and the requests.
 */
package app.dalviren;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.db2.TableName;

import flowops.MappedFlow;

import java.util.List;

import db.transaction.Database;
import app.cache.TableCache;
import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import collections.EmptyLists;
import io.reactivex.rxjava3.core.Flowable;

public final class DalviRenTable extends TableCache {
	/**
	 * Package-visible so DalviRenMapper can tag its requests with it; the CREATE TABLE statement
	 * spells the name literally, so the two must change together.
	 */
	static final String ENDPOINT = "shade_types";

	public DalviRenTable(
			final CacheDatabase cacheManager, final TableName tableName) {
		super(cacheManager, tableName);
	}

	@Override
	public final Flowable execute(ApiCall call, Flowable content) {
		final DalviRenMapper callback = new DalviRenMapper(this);
		// Each element of content passes through the mapper; the table itself is handed to the
		// mapper as its source.
		return new MappedFlow(content, callback, 0);
	}

	@Override
	public final String getEndpointPath() {
		return ENDPOINT;
	}

	@Override
	public final List getItems() {
		// Returns the empty-list constant, not any stored rows.
		return EmptyLists.EMPTY;
	}

	@Override
	public final void create() {
		((DatabaseHelper) getDatabase()).execSql("CREATE TABLE shade_types (_id INTEGER PRIMARY KEY,reference TEXT,name TEXT,file TEXT )");
	}

	// Either drops the whole table or only deletes its rows.
	@Override
	public final void dropTable(final boolean fallBackToDeleteIfSQLException) {
		final Database db = getDatabase();
		// A true flag drops the whole table; false keeps the table and calls delete on it with a
		// null second argument.
		if (fallBackToDeleteIfSQLException) {
			((DatabaseHelper) db).execSql("DROP TABLE IF EXISTS ".concat(DalviRenTable.ENDPOINT));
		} else {
			((DatabaseHelper) db).delete(DalviRenTable.ENDPOINT, null);
		}
	}
}
