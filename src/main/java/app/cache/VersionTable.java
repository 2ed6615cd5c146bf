/*
 * Cache table for version settings. execute maps each item through a VersionMapper bound to this
 * table. create defines URL columns and many display and enable flags. dropTable either removes or
 * empties the table. The two static helpers combine a JSON value with the matching field of a
 * server Version, which is read through the passed function. resolveBoolean ORs the two values,
 * and resolveString keeps the JSON string only when it agrees with the server value.
 */
package app.cache;

import app.api3.CacheDatabase;
import collections.EmptyLists;
import app.database3.DatabaseHelper;
import app.db.ValueMap;
import app.db2.TableName;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.core.Flowable;
import flowables.MappedFlowable;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.server.Version;
import db.transaction.Database;

import java.util.List;

public final class VersionTable extends CacheTable {
    public VersionTable(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    @Override
    public final Flowable execute(final ApiCall call, final Flowable upstream) {
        // A new VersionMapper bound to this table is created for each call.
        return new MappedFlowable(upstream, new VersionMapper(this), 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase())
                .execSql(
                        "CREATE TABLE "
                                + "version"
                                + " ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "displayed_marker_url VARCHAR,"
                                + "marker_url VARCHAR,"
                                + "video_url VARCHAR,"
                                + "display_advanced_settings BOOLEAN,"
                                + "display_cart BOOLEAN,"
                                + "display_main_categories BOOLEAN,"
                                + "display_poic BOOLEAN,"
                                + "display_poii BOOLEAN,"
                                + "display_primary_button BOOLEAN,"
                                + "display_projects BOOLEAN,"
                                + "display_secondary_button BOOLEAN,"
                                + "display_web_link_in_3d BOOLEAN,"
                                + "display_wip BOOLEAN,"
                                + "enable_ar_on_room BOOLEAN,"
                                + "enable_default_shade_category BOOLEAN,"
                                + "enable_i3db_version BOOLEAN,"
                                + "enable_interactive_menu BOOLEAN,"
                                + "enable_multimeuble BOOLEAN,"
                                + "enable_multimeuble_without_room BOOLEAN,"
                                + "enable_poi_hiding BOOLEAN,"
                                + "enable_pro_app BOOLEAN,"
                                + "enable_user_captures BOOLEAN"
                                + " )");
    }

    @Override
    public final String getEndpointPath() {
        return "version";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * drop true drops the table if it exists. Otherwise delete2 runs with a null condition and the
     * schema is kept.
     */
    @Override
    public final void dropTable(final boolean drop) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "version");
        } else {
            ((DatabaseHelper) database).delete2("version", null);
        }
    }

    /** The value from the map, or {@code true} when the server version enables it. */
    public static final boolean resolveBoolean(
            VersionTable versionTable, ValueMap valueMap, Version fromServer, String str, boolean defaultValue, Function1 kProperty1) {
        // The server value is read only when a Version is given. Without one, fromApp stays null
        // and the map value, or defaultValue when the key is absent, is returned unchanged.
        Boolean fromApp;
        if (fromServer != null) {
            fromApp = (Boolean) kProperty1.invoke(fromServer);
        } else {
            fromApp = null;
        }
        boolean booleanOrDefault = valueMap.getBooleanOrDefault(str, defaultValue);
        // When the server value is present, the result is the OR of both values and is false only
        // when both are false. Example: map false and server true gives true; map true and server
        // false gives true; both false gives false.
        if (fromApp != null) {
            if (!booleanOrDefault && !fromApp) {
                booleanOrDefault = false;
            } else {
                booleanOrDefault = true;
            }
        }
        return booleanOrDefault;
    }

    /** The value from the map, or {@code null} when the server version has a different one. */
    public static final String resolveString(
            VersionTable versionTable, ValueMap valueMap, Version version, String str, Function1 kProperty1) {
        // With no Version, or a null server field, the map string is returned, and it may itself
        // be null. Otherwise the map string is kept only when areEqual matches it to the server
        // value. Example: server "a" and map "a" give "a"; server "a" and map "b" give null;
        // server "a" with the key missing also gives null.
        String string = null;
        String fromApp;
        if (version != null) {
            fromApp = (String) kProperty1.invoke(version);
        } else {
            fromApp = null;
        }
        String fromMap = valueMap.getStringOrNull(str);
        return fromApp == null || Checks.areEqual(fromApp, fromMap) ? fromMap : string;
    }
}
