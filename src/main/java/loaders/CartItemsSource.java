/*
 * Runs one SQL query over the cart table each time it is subscribed and turns every row into a
 * recap view through CartTable.toProjectRecapView. Rows for which that gives null are skipped.
 * Try-with-resources closes the cursor before onComplete. A failing query or conversion throws out
 * of subscribe, and RxJava passes that on to the subscriber as an error.
 */
package loaders;

import java.util.LinkedHashMap;

import app.database2.CartTable;
import app.database3.CursorResultSet;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/**
 * The cart's flowable sources, told apart by the kind given last:
 * 3 emits the recap view of each cart row whose configuration and project still exist (cart table).
 */
public final class CartItemsSource implements FlowableOnSubscribe<Object> {
    public final Object first;
    public final int kind;

    public CartItemsSource(Object first, int kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) throws Throwable {
        // Any other kind fails when subscribed, not when constructed.
        if (kind != 3) {
            throw new IllegalStateException("No flowable source of kind " + kind);
        }
        QueryBuilder query = SqlUtils.queryBuilder(30);
        // The column order must match the ColumnType list below, which types each column for the
        // cursor.
        query.selectColumns("cart", false, "_id", "similarity_hashcode", "configuration_id", "quantity", "linked_project");
        query.fromTables("cart");
        // The projects are read once and shared by their rows.
        LinkedHashMap projects = new LinkedHashMap();
        // For kind 3, first must be the CartTable whose database is queried.
        try (CursorResultSet cursor = ((CartTable) first).getDatabase().query(query.toString(),
                ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.INT, ColumnType.LONG)) {
            while (cursor.moveToNext()) {
                ProjectRecapView view = CartTable.toProjectRecapView(cursor, projects);
                if (view != null) {
                    emitter.onNext(view);
                }
            }
        }
        emitter.onComplete();
    }
}
