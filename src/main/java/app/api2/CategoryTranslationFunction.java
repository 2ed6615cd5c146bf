/*
 * Converts the TempRawData rows into category rows and picto document rows, and queues one
 * furniture search call per leaf tag path. Each row's display name is replaced by its entry in the
 * translation's catalog.category map when that entry is non-blank. Rows are read through a cursor
 * that is closed in finally even when a step throws. The search calls go to the furnitures
 * connector before apply returns, while the category and document batches are returned as a
 * Flowable of two TableRequests.
 */
package app.api2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import com.talrerel.osmose.core.model.enums.api.APIHeader;
import com.talrerel.osmose.core.model.enums.api.ApiCallMode;
import com.talrerel.osmose.core.model.enums.api.ApiType;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.category.ParametricEntryPoint;
import com.talrerel.osmose.core.model.enums.documents.InternalType;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.android.util.AccentMap;
import app.android.util.PhotoStyle;

import app.cache2.DocumentCache;

import app.api.ApiFacade;

import app.database3.DatabaseHelper;

import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.QueryBuilderHelper;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import app.db2.DataLayer;
import app.db2.RowCursor;

import db.transaction.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import io.reactivex.rxjava3.core.Flowable;

import checks.Checks;

import app.android.util.CollectionUtils;
import collections.EmptyLists;

import text.StringUtils;
import kotlin.text.Regex;

import io.reactivex.rxjava3.functions.Function;

public final class CategoryTranslationFunction implements Function {
    public final Database database;

    public CategoryTranslationFunction(final Database database) {
        this.database = database;
    }

    @Override
    public Object apply(final Object obj) {
        final ValueMap translation = (ValueMap) obj;
        Checks.checkNotNullParameter(translation, "translation");
        final List<TableRequest> requests = new ArrayList<TableRequest>();
        // A missing category map becomes an empty map, so every lookup below misses and the raw
        // names are kept.
        Map names = (Map) translation.getMap("catalog").get("category");
        if (names == null) {
            names = new LinkedHashMap<>();
        }
        final List<ValueCollector> families = new ArrayList<ValueCollector>();
        final List<ValueCollector> documents = new ArrayList<ValueCollector>();
        // Every TempRawData row is read in one call.
        final QueryBuilder queryBuilder = QueryBuilderHelper.queryBuilder(160);
        queryBuilder.selectColumns("TempRawData", false, "raw_long_1", "raw_long_2", "raw_long_3", "raw_long_4", "raw_string_1", "raw_string_2", "raw_string_3", "raw_string_4", "raw_string_5", "raw_boolean_1", "raw_boolean_2");
        queryBuilder.fromTables("TempRawData");
        final String string = queryBuilder.toString();
        final ColumnType column = ColumnType.LONG;
        final ColumnType column2 = ColumnType.LONG;
        final ColumnType column3 = ColumnType.LONG;
        final ColumnType column4 = ColumnType.LONG;
        final ColumnType column5 = ColumnType.STRING;
        final ColumnType column6 = ColumnType.STRING;
        final ColumnType column7 = ColumnType.STRING;
        final ColumnType column8 = ColumnType.STRING;
        final ColumnType column9 = ColumnType.STRING;
        final ColumnType column10 = ColumnType.BOOLEAN;
        // The type array follows the eleven selected columns: four longs, five strings and two
        // booleans. So cursor index 0 is raw_long_1, index 4 is raw_string_1 and index 10 is
        // raw_boolean_2.
        final RowCursor rawQuery = ((DatabaseHelper) this.database).query(string, new ColumnType[] { column, column2, column3, column4, column5, column6, column7, column8, column9, column10, column10 });
        Throwable t = null;
        try {
            final ArrayList<ApiCall> list = new ArrayList<ApiCall>();
            while (rawQuery.moveToNext()) {
                final ValueCollector valueCollector = new ValueCollector();
                final Map booleans = valueCollector.booleans;
                final Map longs = valueCollector.longs;
                // Index 7 is raw_string_4, the untranslated name. It is also the key into the
                // translation map, such as the top row's "Catalogue".
                String stringOrNull = rawQuery.getStringOrEmpty(7);
                String s;
                final Object value = names.get(stringOrNull);
                // A non-string translation value is converted with toString before the blank
                // check.
                if (value == null || value instanceof String) {
                    s = (String) value;
                }
                else {
                    s = value.toString();
                }
                boolean b2 = true;
                if (s != null && !StringUtils.isBlank(s)) {
                    b2 = false;
                }
                // A null or blank translation keeps the raw name. For example, a blank entry for
                // "Catalogue" leaves the name "Catalogue".
                if (!b2) {
                    stringOrNull = s;
                }
                final String stringOrNull2 = rawQuery.getStringOrNull(4);
                final String stringOrNull3 = rawQuery.getStringOrNull(5);
                final boolean boolean1 = rawQuery.getBoolean(10);
                final String stringOrNull4 = rawQuery.getStringOrNull(6);
                final String stringOrNull5 = rawQuery.getStringOrNull(8);
                // raw_long_1 becomes the category _id and must be present. It also fills
                // internal_id and fileable_id of the document row and CATEGORY_KEY of every search
                // call built from this row.
                final Long id = rawQuery.getLongOrNull(0);
                Checks.checkNotNull(id);
                final long longValue = id;
                longs.put("_id", longValue);
                longs.put("parent_id", rawQuery.getLongOrNull(1));
                valueCollector.putString("name", stringOrNull);
                valueCollector.putString("reference", stringOrNull4);
                booleans.put("has_furnitures", boolean1);
                booleans.put("has_captures", false);
                // main_category comes from raw_boolean_1, which addFamilyRows sets true only on
                // family rows. has_furnitures comes from raw_boolean_2.
                booleans.put("main_category", rawQuery.getBoolean(9));
                longs.put("catalog_id", rawQuery.getLongOrNull(2));
                longs.put("position", rawQuery.getLong(3));
                // short_name is the chosen name, translated or raw, passed through
                // AccentMap.ellipsize with 10 and the model's ellipsis text.
                valueCollector.putString("short_name", AccentMap.ellipsize(10, (CharSequence)stringOrNull, (CharSequence)Model.instance().text(Strings.ELLIPSIZE_SYMBOL)).toString());
                valueCollector.putString("subtitle", null);
                valueCollector.putString("photo_style", PhotoStyle.FIT_CENTER.serverValue());
                valueCollector.putString("parametric_entry_point", ParametricEntryPoint.NONE.serverValue());
                valueCollector.putString("children_order", SortingOrder.DEFAULT.serverValue());
                families.add(valueCollector);
                // raw_string_5 holds the family picto name, which addFamilyRows never sets on
                // category rows. Only rows carrying one get a document row, and it starts with
                // downloaded and ignored both false.
                if (stringOrNull5 != null) {
                    final ValueCollector valueCollector2 = new ValueCollector();
                    final Map booleans2 = valueCollector2.booleans;
                    final Map longs2 = valueCollector2.longs;
                    longs2.put("internal_id", longValue);
                    valueCollector2.putString("internal_type", InternalType.HOME_BY_ME.value());
                    valueCollector2.putString("url", "https://platform.by.me/assets/images/pictos/" + stringOrNull5 + ".svg");
                    longs2.put("size", 2000L);
                    longs2.put("position", null);
                    valueCollector2.putString("file_type", "photo");
                    longs2.put("fileable_id", longValue);
                    valueCollector2.putString("fileable_type", "category");
                    valueCollector2.putString("directory", DocumentCache.buildModelFileName(longValue, "photo", "category"));
                    booleans2.put("downloaded", false);
                    booleans2.put("ignored", false);
                    longs2.put("last_modification", System.currentTimeMillis());
                    documents.add(valueCollector2);
                }
                // No search is queued unless raw_boolean_2 is true and raw_string_2 holds tag
                // paths. addFamilyRows sets that flag on every category row, and on a family row
                // only when the family has no categories. It also always leaves a family row's
                // raw_string_2 null.
                if (!boolean1 || stringOrNull3 == null) {
                    continue;
                }
                final LinkedHashMap<String, APIHeader> linkedHashMap = new LinkedHashMap<String, APIHeader>();
                linkedHashMap.put("Content-Type", APIHeader.APPLICATION_JSON);
                linkedHashMap.put("timestamp", APIHeader.TIMESTAMP_UNIX_GMT);
                // raw_string_2 is a ':'-separated list of ';'-separated tag id paths, as built by
                // collectTags and joinIds. Trailing empty pieces are dropped, so a trailing
                // separator adds no empty path.
                final List split = new Regex(":").split(stringOrNull3, 0);
                // Drop the trailing empty parts.
                List tags = EmptyLists.INSTANCE;
                if (!split.isEmpty()) {
                    final ListIterator listIterator = split.listIterator(split.size());
                    while (listIterator.hasPrevious()) {
                        if (((String) listIterator.previous()).length() != 0) {
                            tags = CollectionUtils.take(split, listIterator.nextIndex() + 1);
                            break;
                        }
                    }
                }
                // Each path yields one call. For example, "12;3:45;3" gives one search matching
                // tag 12 or 3 and another matching tag 45 or 3.
                for (final String s2 : (String[]) tags.toArray(new String[0])) {
                    final ApiType hbm_FURNITURES = ApiType.HBM_FURNITURES;
                    final ApiCallMode post = ApiCallMode.POST;
                    final CategorySearchQueries instance = CategorySearchQueries.INSTANCE;
                    final List split2 = new Regex(";").split(s2, 0);
                    // Drop the trailing empty parts.
                    List list2 = EmptyLists.INSTANCE;
                    if (!split2.isEmpty()) {
                        final ListIterator listIterator2 = split2.listIterator(split2.size());
                        while (listIterator2.hasPrevious()) {
                            if (((String) listIterator2.previous()).length() != 0) {
                                list2 = CollectionUtils.take(split2, listIterator2.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    final String[] array = (String[]) list2.toArray(new String[0]);
                    // raw_string_1, the family id, becomes the extra closed tag that every result
                    // must also carry. A null or empty value adds no such filter.
                    final String s3 = CategorySearchQueries.buildQuery(instance, stringOrNull2, Arrays.copyOf(array, array.length));
                    final ApiCall apiCall = new ApiCall(hbm_FURNITURES, post, "https://platform.by.me/3/search?languageID=1", null, linkedHashMap, s3, null);
                    final Map<String, Object> payload = apiCall.payload;
                    Checks.checkNotNullExpressionValue(payload, "payload");
                    // Stores this row's category id under CATEGORY_KEY, so each queued call
                    // carries the category it was built for.
                    payload.put("CATEGORY_KEY", longValue);
                    list.add(apiCall);
                }
            }
            // Send the collected furniture searches, the last one flagged as such.
            final int i = list.size() - 1;
            // i is the last index. With no calls the loop does not run, and with a single call
            // that call is the one flagged last.
            final int size2 = list.size();
            for (int n2 = 0; n2 < size2; ++n2) {
                final DataLayer instance2 = DataLayer.getInstance();
                Checks.checkNotNull(instance2);
                // The second argument is true only on the final call; for three calls, only index
                // 2 gets true.
                ApiFacade.INSTANCE.connectorFor(APIEndpoint.FURNITURES).addCall(list.get(n2), n2 == i);
            }
        } catch (final Throwable t2) {
            t = t2;
            // The caught throwable is kept so closeFinally can close the cursor with it, and then
            // it is rethrown unchanged.
            throw t2;
        } finally {
            Checks.closeFinally(rawQuery, t);
        }
        // Both batches are added even when empty, categories first and documents second.
        requests.add(new TableRequest("categories", families));
        requests.add(new TableRequest("documents", documents));
        return Flowable.fromIterable(requests);
    }
}
