/*
 * Each interface method switches on kind and throws IllegalStateException for kinds it does not
 * own; first and second change meaning with kind and are cast to the types that kind needs. The
 * view callbacks bind a view, the value callbacks react to a created project, the mode callback
 * closes the loading dialog, the batch function updates document rows, and the flowable source
 * queries cart rows once and completes.
 */
package androidx.media3.exoplayer.analytics;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment;
import com.talrerel.osmose.android.adapters.CategoryChildAdapter;
import com.talrerel.osmose.android.adapters.FurnitureDetails;

import app.cache.DocumentsTable;
import app.database2.CartTable;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.ComparisonOperator;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.RowCursor;
import androidx.annotation.Nullable;
import app.capture2.CaptureController2;
import app.capture2.ProjectSavedNotifier;
import app.core.options.ProjectPresenter;
import app.launch.FragmentEvent;
import callbacks.ValueCallback;
import app.callback.ModeCallback;
import app.configurator4.LoadingDialogQueue;
import app.configurator4.LoadingScreenState;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import callbacks.ViewCallback;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's small view callbacks, merged in one class and told apart by the kind given last:
 * 16 shows a help step's text and media in the help bubble (fragment, step);
 * 17 loads a category photo into a cell's thumbnail (photo url, adapter);
 * 18 loads a furniture cell's photo into its thumbnail (adapter, details);
 * 19 a capture's project was created: the capture's callback runs and the visualization tells it
 *    was saved (callback or null, capture controller);
 * 20 the loading dialog is left: the dialog queue drops it, then the load's own callback runs
 *    (dialog queue, callback);
 * 21 a capture's project was created: the session store takes it as saved, then hands it on
 *    (session store, callback);
 * 22 marks one batch of document ids as downloaded (documents table, its row edits);
 * 25 emits the ids of the cart rows linked to a project (cart table, project id).
 */
public final class g implements ViewCallback, ValueCallback, Function1<List<?>, Unit>, FlowableOnSubscribe<Object>, ModeCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Arguments come first, second, kind; only first may be null, which kind 19 allows.
     */
    public g(@Nullable Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void call(View view) {
        switch (kind) {
            case 16:
                VisualizationMainFragment.bindHelpStep((VisualizationMainFragment) first, view, (FragmentEvent) second);
                break;
            // Kind 17 keeps the url in first and the adapter in second, the reverse of kind 18.
            case 17:
                ((CategoryChildAdapter) second).loadPhoto(view, (String) first);
                break;
            case 18:
                ((CategoryChildAdapter) first).loadPhoto(view, ((FurnitureDetails) second).getPhoto());
                break;
            default:
                throw new IllegalStateException("No view callback of kind " + kind);
        }
    }

    @Override
    public void call(Object value) {
        switch (kind) {
            case 19:
                // A missing callback is skipped; the saved notice is still passed to the
                // controller, after the callback.
                if (first != null) {
                    ((Function0<?>) first).invoke();
                }
                ((CaptureController2) second).controllerOp(new ProjectSavedNotifier((Project) value));
                break;
            // Passes false and the callback in second on to the presenter with the project.
            case 21:
                ((ProjectPresenter) first).onProjectSaved((Project) value, false, (ValueCallback) second);
                break;
            default:
                throw new IllegalStateException("No value callback of kind " + kind);
        }
    }

    @Override
    public void call() {
        if (kind != 20) {
            throw new IllegalStateException("No mode callback of kind " + kind);
        }
        // The dialog queue is updated first, then the callback in second runs.
        LoadingDialogQueue.dismiss((LoadingDialogQueue) first, LoadingScreenState.LOADING);
        ((ModeCallback) second).call();
    }

    @Override
    public Unit invoke(List<?> batch) {
        if (kind != 22) {
            throw new IllegalStateException("No batch action of kind " + kind);
        }
        // One parameter per id: the batch size keeps the list under SQLite's parameter limit.
        StringBuilder where = new StringBuilder("_id IN(");
        // Example: batch [4, 9, 12] gives "_id IN(?,?,?)" with args "4", "9", "12".
        String[] args = new String[batch.size()];
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            // Ids are bound as strings, one per placeholder, in batch order.
            args[i] = String.valueOf(batch.get(i));
        }
        where.append(")");
        ((DatabaseHelper) ((DocumentsTable) first).getDatabase()).updateAll(where.toString(), args, (List) second);
        // second holds the row edits applied to every matched row.
        return Unit.INSTANCE;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) throws Throwable {
        // Runs once per subscription, so each subscriber triggers its own query.
        if (kind != 25) {
            throw new IllegalStateException("No flowable source of kind " + kind);
        }
        QueryBuilder query = SqlUtils.queryBuilder(30);
        query.selectColumns("cart", true, "_id");
        query.fromTables("cart");
        // The "?" is bound below to the project id in second, turned into a string.
        query.addCondition("cart", "linked_project", ComparisonOperator.EQUAL, "?");
        ArrayList<Long> ids = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws.
        try (RowCursor cursor = ((CartTable) first).getDatabase().query(query.toString(), new String[] {String.valueOf(second)}, ColumnType.LONG)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        // The ids go out as one list, empty when no cart row is linked, followed by completion.
        emitter.onNext(ids);
        emitter.onComplete();
    }
}
