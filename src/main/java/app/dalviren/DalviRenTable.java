package app.dalviren;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.db2.TableName;

import gf.b1_2;

import java.util.List;

import db.transaction.Database;
import app.cache.TableCache;
import app.api3.CacheDatabase;
import app.database3.DatabaseConnection;
import we.f_2;
import yf.d0_2;

public final class DalviRenTable extends TableCache {
	/**
	 * Used as both the endpoint path and the table name in drop, so the two always match.
	 */
	static final String ENDPOINT = "shade_types";

	public DalviRenTable(
			final CacheDatabase cacheManager, final TableName tableName) {
		super(cacheManager, tableName);
	}

	@Override
	public final f_2 mapContent(ApiCall call, f_2 content) {
		// Each call builds a fresh mapper bound to this table, so mapped rows are addressed to
		// ENDPOINT.
		final DalviRenMapper callback = new DalviRenMapper(this);
		return new b1_2(content, callback, 0);
	}

	@Override
	public final String getEndpointPath() {
		return ENDPOINT;
	}

	@Override
	public final List getInitialEntries() {
		return d0_2.a_3;
	}

	@Override
	public final void create() {
		((DatabaseConnection) getDatabase()).execSql(ue.a_2.a_3);
	}

	// Either drops the whole table or only deletes its rows.
	@Override
	public final void drop(final boolean fallBackToDeleteIfSQLException) {
		final Database db = getDatabase();
		// True drops the table schema and all; false keeps the table and deletes every row, since
		// no where clause is passed.
		if (fallBackToDeleteIfSQLException) {
			((DatabaseConnection) db).execSql("DROP TABLE IF EXISTS ".concat(DalviRenTable.ENDPOINT));
		} else {
			((DatabaseConnection) db).delete2(DalviRenTable.ENDPOINT, null);
		}
	}
}
