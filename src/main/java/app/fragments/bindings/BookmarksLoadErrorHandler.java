/*
 * Turns a failed bookmarks load into a message shown by the hosting activity: accept builds a
 * report from the throwable through DebugLogs.displayedError, tags its details with the generic
 * error text, and hands them to the host's showError.
 */
package app.fragments.bindings;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment;
import com.talrerel.osmose.android.duvivier.R;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.diagnostics.ErrorReport;
import app.ui.FragmentHost;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class BookmarksLoadErrorHandler implements Consumer {
    public final BookmarksFragment fragment;

    public BookmarksLoadErrorHandler(BookmarksFragment bookmarksFragment) {
        this.fragment = bookmarksFragment;
    }

    @Override
    public void accept(Object o) {
        // Any argument that is not a Throwable throws ClassCastException here, before any check
        // runs.
        Throwable e = (Throwable) o;
        Checks.checkNotNullParameter(e, "e");
        BookmarksFragment fragment = this.fragment;
        FragmentHost controller = fragment.getBaseController();
        Checks.checkNotNull(controller);
        // getClass() dereferences INSTANCE, so a null INSTANCE throws NullPointerException before
        // displayedError is reached.
        DebugLogs.INSTANCE.getClass();
        ErrorReport2 report = DebugLogs.displayedError(e);
        String string = fragment.getString(R.string.error_generic);
        Checks.checkNotNullExpressionValue(string, "getString(...)");
        ErrorReport details = report.details;
        // The tag is set before showError so the shown details carry the generic text; the host
        // must be a BaseActivity or the cast below throws.
        details.tag = string;
        ((BaseActivity) controller).showError(details);
    }
}
