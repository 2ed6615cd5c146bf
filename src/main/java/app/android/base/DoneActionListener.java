/*
 * Handles the keyboard Done or Enter action for an input by hiding the keyboard and clearing the
 * stored input's focus.
 */
package app.android.base;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.launch.ViewUtils;

public final class DoneActionListener implements TextView.OnEditorActionListener {
    public final EditText input;

    public DoneActionListener ( EditText input ) {
        super();
        this.input = input;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        EditText input = this.input;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(input, "$input");
        
        boolean z = true;
        // IME_ACTION_UNSPECIFIED is what hardware Enter sends.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
            // The keyboard is hidden through the view that raised the action, but focus is cleared
            // on the stored input; these are one view only when this listener is set on that
            // input.
            ViewUtils.hideKeyboard(view);
            input.clearFocus();
            // true marks the action handled; other actions return false and keep their default
            // handling.
            return z;
        }
        return false;
    }
}
