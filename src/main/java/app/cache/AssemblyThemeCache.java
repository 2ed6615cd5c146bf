/*
 * Keeps a local SQL table of assembly themes and reads it back by assembly. execute() turns each
 * incoming record into insert requests through AssemblyThemeMapper, and create() and dropTable()
 * manage the table. queryAssemblyThemes() selects rows for one assembly, with optional filters and
 * a sort order. The mapper's output keys, the CREATE TABLE statement and the column types passed
 * to the query all describe the same six columns, so they have to change together.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SortOrder;
import app.db.SqlUtils;
import app.db2.TableName;
import checks.Checks;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;
import java.util.List;
import operators.MapOperator;
import queries.AssemblyThemeQueries;
import io.reactivex.rxjava3.core.Flowable;

public final class AssemblyThemeCache extends CacheTable implements AssemblyThemeQueries {
    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterNotNull(call, "call");
        Checks.checkParameterNotNull(content, "content");
        // Both arguments are rejected when null before any mapping is set up. The returned
        // operator applies the shared, stateless AssemblyThemeMapper to each element of content.
        return new MapOperator(content, AssemblyThemeMapper.INSTANCE, 0);
    }

    public AssemblyThemeCache(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }


    /**
     * The two indexes cover the assembly_id and is_default filters that queryAssemblyThemes
     * applies.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE assembly_themes (_id INTEGER PRIMARY KEY,name VARCHAR,price INTEGER,is_default INTEGER,assembly_id INTEGER,position INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX assembly_themes_assembly_id_idx ON assembly_themes(assembly_id ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX assembly_themes_is_default_idx ON assembly_themes(is_default ASC)");
    }

    @Override
    public final List getItems() {
        // Returns the shared EmptyLists.INSTANCE instead of reading anything from the table.
        return EmptyLists.INSTANCE;
    }

    @Override
    public final String getEndpointPath() {
        // Same string as the table name used in create() and dropTable().
        return "assembly_themes";
    }

    /**
     * Builds a SELECT over assembly_themes that always filters by assemblyID. It adds an _id match
     * only when assemblyThemeID is non-null, and an is_default = TRUE match only when defaultOnly
     * is set, then orders by the chosen column. For example (null, 7, true, PRICE_DSC) yields the
     * default themes of assembly 7, most expensive first. sortingOrder must not be null, because a
     * Java switch on a null enum throws NullPointerException.
     */
    public final CursorResultSet queryAssemblyThemes(Long assemblyThemeID, long assemblyID, boolean defaultOnly, SortingOrder sortingOrder) {
        QueryBuilder.helper.getClass();
        QueryBuilder queryBuilder = SqlUtils.queryBuilder(400);
        queryBuilder.selectColumns("assembly_themes", true);
        queryBuilder.fromTables("assembly_themes");
        if (assemblyThemeID != null) {
            queryBuilder.whereEqualLong(assemblyThemeID, "assembly_themes", "_id");
        }

        queryBuilder.whereEqualLong(assemblyID, "assembly_themes", "assembly_id");

        if (defaultOnly) {
            queryBuilder.whereEquals("assembly_themes", "is_default", Boolean.TRUE);
        }
        // The table has no family column, so FAMILY_ASC and FAMILY_DSC share NAME_ASC's
        // name-ascending order, as does any value not listed.
        switch (sortingOrder) {
            case POSITION:
                queryBuilder.orderBy("assembly_themes", "position", SortOrder.ASC);
                break;
            case NAME_DSC:
                queryBuilder.orderBy("assembly_themes", "name", SortOrder.DESC);
                break;
            case PRICE_ASC:
                queryBuilder.orderBy("assembly_themes", "price", SortOrder.ASC);
                break;
            case PRICE_DSC:
                queryBuilder.orderBy("assembly_themes", "price", SortOrder.DESC);
                break;
            case FAMILY_ASC:
            case FAMILY_DSC:
            case NAME_ASC:
                queryBuilder.orderBy("assembly_themes", "name", SortOrder.ASC);
                break;
            default:
                queryBuilder.orderBy("assembly_themes", "name", SortOrder.ASC);
                break;
        }
        Database database = getDatabase();
        // The six column types line up, in order, with the columns declared in create(): _id,
        // name, price, is_default, assembly_id, position.
        return ((DatabaseHelper) database).query(queryBuilder.toString(), new ColumnType[]{ColumnType.LONG, ColumnType.STRING, ColumnType.BIG_DECIMAL, ColumnType.BOOLEAN, ColumnType.LONG, ColumnType.INT});
    }

    @Override
    public final void dropTable(boolean dropSchema) {
        Database dbClient = getDatabase();
        // When true, the table itself is removed, and IF EXISTS keeps this from failing when it is
        // absent. When false, the table stays defined and delete2 is called on it with a null
        // second argument.
        if (dropSchema) {
            ((DatabaseHelper) dbClient).execSql("DROP TABLE IF EXISTS ".concat("assembly_themes"));
        } else {
            ((DatabaseHelper) dbClient).delete2("assembly_themes", null);
        }
    }
}
