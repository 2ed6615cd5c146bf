/*
 * Owns the local accessories cache. It creates the accessories table and its companion
 * accessories_cc_search table, turns fetched content into rows through AccessoryMapper, and drops
 * or empties both tables together. A static helper adds joins that limit an accessory query to one
 * assembly location and, optionally, to one config choice.
 */
package app.catalog3;

import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.api3.CacheDatabase;
import app.cache.TableCache;
import app.database3.DatabaseHelper;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import db.transaction.Database;
import app.db2.TableName;

import db.queries.QueryTable;

import java.util.List;

import collections.EmptyLists;

import flowables.MappedFlowable;

import sql.SqlStatements;

import io.reactivex.rxjava3.core.Flowable;

public final class AccessoryTable extends TableCache implements QueryTable {
    public AccessoryTable(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    /**
     * Joins assembly_link on accessory_id = accessories._id, keeping only links whose location and
     * assembly match the part's compatibility target and container. assembly_locations is joined
     * afterward because its join refers to assembly_link. A null configChoice skips the
     * config-choice join, so accessories of every choice remain.
     */
    public static void addAssemblyJoins(QueryBuilder queryBuilder, PartInstance partInstance, String configChoice) {
        SelectQuery selectQuery = new SelectQuery("assembly_link", "accessory_id", "accessories", "_id");
        selectQuery.whereEqualTo(partInstance.compatibility().targetId, "assembly_link", "location_id");
        selectQuery.whereEqualTo(partInstance.compatibility().containerId, "assembly_link", "assembly_id");
        queryBuilder.innerJoin(selectQuery);
        queryBuilder.innerJoin(new SelectQuery("assembly_locations", "_id", "assembly_link", "location_id"));
        if (configChoice != null) {
            SelectQuery selectQuery2 = new SelectQuery("accessories_cc_search", "_id", "accessories", "_id");
            selectQuery2.whereEqualsValue("accessories_cc_search", "config_choice", configChoice);
            queryBuilder.innerJoin(selectQuery2);
        }
    }

    @Override
    public Flowable execute(ApiCall apiCall, Flowable content) {
        // Each item emitted by content is mapped by the shared AccessoryMapper into a TableRequest
        // for this table.
        return new MappedFlowable(content, AccessoryMapper.instance, 0);
    }

    /**
     * Column names match the keys AccessoryMapper writes, such as e_name, p_type and st_pr_p. Each
     * table is created before the extra statement that runs after it.
     */
    @Override
    public void create() {
        ((Database) databaseHelper()).execSql("CREATE TABLE accessories (_id INTEGER PRIMARY KEY,name VARCHAR,description VARCHAR,categories VARCHAR,price REAL,ecotax REAL,catalog_id INTEGER,reference VARCHAR,internal_reference VARCHAR,surface REAL,opacity_style VARCHAR,rotation_style VARCHAR,incremental_anchor_id VARCHAR,x REAL,y REAL,z REAL,volume_checker_x REAL,volume_checker_y REAL,volume_checker_z REAL,volume_checker_offset_x REAL,volume_checker_offset_y REAL,volume_checker_offset_z REAL,position INTEGER,family TEXT,classifier TEXT,is_modular BOOLEAN,config_choice TEXT,is_empty BOOLEAN,is_business BOOLEAN,m_name TEXT,m_c_ref TEXT,ref_pattern TEXT,v_in_r BOOLEAN,incl_in_dim BOOLEAN,ext_clic BOOLEAN,vat REAL,ecom_c TEXT,ecom REAL,cost_p REAL,st_p REAL,st_et REAL,st_em REAL,st_pr_p REAL,is_select BOOLEAN,subfamily TEXT,t_desc TEXT,c_desc TEXT,p_advantages TEXT,weight REAL,e_name TEXT,p_type INTEGER )");
        ((Database) databaseHelper()).execSql(SqlStatements.accessoriesSql);
        ((Database) databaseHelper()).execSql("CREATE TABLE accessories_cc_search (_id INTEGER,config_choice TEXT);");
        ((Database) databaseHelper()).execSql(SqlStatements.configChoiceSearchSql);
    }

    @Override
    public String getEndpointPath() {
        return "accessories";
    }

    /**
     * No fixed items are supplied for this table.
     */
    @Override
    public List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * If drop is true, both tables are removed if they exist. Otherwise all their rows are deleted
     * (a null where clause) and the schemas stay. Both tables are handled the same way, so the
     * search table never keeps rows after accessories is cleared.
     */
    @Override
    public void dropTable(boolean drop) {
        DatabaseHelper databaseHelper = databaseHelper();
        if (drop) {
            ((Database) databaseHelper).execSql("DROP TABLE IF EXISTS ".concat("accessories"));
        } else {
            ((Database) databaseHelper).delete("accessories", null);
        }
        DatabaseHelper databaseHelper2 = databaseHelper();
        if (drop) {
            ((Database) databaseHelper2).execSql("DROP TABLE IF EXISTS ".concat("accessories_cc_search"));
        } else {
            ((Database) databaseHelper2).delete("accessories_cc_search", null);
        }
    }
}
