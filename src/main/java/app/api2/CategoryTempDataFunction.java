/*
 * Turns a category payload into rows for the TempRawData table: one top row, then the rows
 * CategorySearchQueries.addFamilyRows produces for each family. The shared lock guards the read
 * and increment of the sequence counter, so concurrent calls never get the same number. The whole
 * row build runs inside the lock.
 */
package app.api2;

import com.talrerel.osmose.core.model.objects.server.Catalog;

import app.android.util.CollectionUtils;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import app.db2.DataAccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import checks.Checks;

import io.reactivex.rxjava3.functions.Function;

public final class CategoryTempDataFunction implements Function {
    public static final CategoryTempDataFunction INSTANCE = new CategoryTempDataFunction();

    @Override
    public Object apply(final Object obj) {
        final ValueMap category = (ValueMap) obj;
        Checks.checkNotNullParameter(category, "category");
        final Object lock = CategorySearchQueries.getLock();
        synchronized (lock) {
            final int sequence = CategorySearchQueries.getSequence();
            CategorySearchQueries.setSequence(sequence + 1);
            final List<ValueCollector> rows = new ArrayList<ValueCollector>();
            final Catalog catalog = DataAccess.getCatalogData().getCachedFirstCatalog(false);
            Checks.checkNotNull(catalog);
            final long id = catalog.getId();
            final List<Map> families = category.getList("families");
            final long n = CollectionUtils.timestampOf(System.currentTimeMillis(), families);
            final long n2 = 0L;
            // The top row's raw_long_1 value n is also passed as each family row's parent id. Its
            // raw_string_4 value "Catalogue" is the name key that is later looked up in
            // translations.
            rows.add(CategorySearchQueries.createRow(CategorySearchQueries.INSTANCE, n, (Long)null, id, sequence, (String)null, (String)null, "top_category", "Catalogue", (String)null, false, false));
            final Iterator<Map> iterator = families.iterator();
            long n3 = n2;
            while (iterator.hasNext()) {
                // n3 counts from 0, so the third family gets position 2.
                CategorySearchQueries.addFamilyRows(CategorySearchQueries.INSTANCE, rows, iterator.next(), id, n, n3);
                ++n3;
            }
            return new TableRequest("TempRawData", rows);
        }
    }
}
