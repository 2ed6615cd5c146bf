/*
 * Consumer that, for each key in a received suggestions map, gives the matching text view its
 * adapter when that view is an AutoCompleteTextView.
 */
package app.launch;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.util.Map;
import java.util.Set;

import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class SuggestionsBinder implements Consumer {

    public final Map textViews;

    public SuggestionsBinder(Map map) {
        this.textViews = map;
    }

    @Override
    public void accept(Object obj) {
        Map map = (Map) obj;
        Checks.checkNotNullParameter(map, "suggestions");
        // An empty view map skips the loop. Keys with no view, or with a plain EditText, are
        // ignored, and each value must be an ArrayAdapter or the cast fails.
        if (!this.textViews.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                EditText editText = (EditText) this.textViews.get(entry.getKey());
                if (editText != null && (editText instanceof AutoCompleteTextView)) {
                    ((AutoCompleteTextView) editText).setAdapter((ArrayAdapter) entry.getValue());
                }
            }
        }
    }
}
