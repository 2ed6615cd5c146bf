/*
 * Converts each value with String.valueOf before setting it, so a null value shows as the text
 * null.
 */
package app.stats;

import io.reactivex.rxjava3.functions.Consumer;
import ui.TextModel;

/** Shows each value of a stream as the text of a label. */
public final class AutoApplyCallback implements Consumer<Object> {
    public final TextModel label;

    public AutoApplyCallback(TextModel label) {
        this.label = label;
    }

    @Override
    public void accept(Object value) {
        label.setText(String.valueOf(value));
    }
}
