/*
 * Runnable that performs one of four UI or cache tasks chosen by kind, casting its two Object
 * arguments to the types that task needs. Kind 0 shows a throwable's message in a long toast over
 * an activity. Kind 1 sets text on a TextView, and kind 2 hands a list to a SelectableAdapter. Any
 * other kind calls delete2 on two database tables, but only when the API mode is HOME_BY_ME.
 */
package app.launch;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talrerel.osmose.android.util.AppOpeningManager;
import com.talrerel.osmose.core.model.enums.api.ApiMode;

import java.util.HashMap;
import java.util.List;

import app.cache.CacheTable;
import app.cache.FurnitureTable;
import checks.Checks;
import app.database3.DatabaseHelper;
import app.recycler.SelectableAdapter;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Argument order is (first, second, kind). Each kind must get objects of the matching types,
     * or the casts in run throw ClassCastException.
     */
    public DispatchRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                FragmentActivity activity = (FragmentActivity) first;
                Throwable throwable = (Throwable) second;
                DeepLinkUtils deepLinkUtils = AppOpeningManager.deepLinks;
                Checks.checkNotNullParameter(activity, "$activity");
                Checks.checkNotNullParameter(throwable, "$throwable");
                Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
                return;
            case 1:
                TextView textView = (TextView) first;
                String str = (String) second;
                HashMap hashMap = UiUtils.typefaceCache;
                Checks.checkNotNullParameter(textView, "$outputView");
                textView.setText(str);
                return;
            case 2:
                List items = (List) second;
                // The adapter goes in as the first argument of the static setItems, with the list
                // as the second.
                SelectableAdapter.setItems((SelectableAdapter) first, items);
                return;
            default:
                ApiMode apiMode = (ApiMode) first;
                CacheTable furnitureTable = (FurnitureTable) second;
                int i = FurnitureTable.defaultValue;
                Checks.checkNotNullParameter(apiMode, "$apiMode");
                Checks.checkNotNullParameter(furnitureTable, "this$0");
                // For any mode other than HOME_BY_ME this branch does nothing. TempRawData is
                // handled before structures, and each call passes null as the second argument to
                // delete2.
                if (apiMode == ApiMode.HOME_BY_ME) {
                    DatabaseHelper database = (DatabaseHelper) furnitureTable.getDatabase();
                    database.delete2("TempRawData",  null);
                    ((DatabaseHelper) furnitureTable.getDatabase()).delete2("structures", null);
                }
                return;
        }
    }
}
