/*
 * Shows a failed catalog-list load to the user: the throwable goes to DebugLogs.displayedError,
 * the report's details get the generic error string as their tag, and those details go to
 * showError on the fragment's host, which is cast to BaseActivity.
 */
package app.fragments.bindings;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.CatalogListFragment;
import com.talrerel.osmose.android.duvivier.R;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.diagnostics.ErrorReport;
import app.ui.FragmentHost;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class CatalogLoadErrorHandler implements Consumer {
    public final CatalogListFragment fragment;

    public CatalogLoadErrorHandler(CatalogListFragment catalogListFragment) {
        this.fragment = catalogListFragment;
    }

    @Override
    public void accept(Object o) {
        // The cast means only a Throwable may arrive; anything else throws ClassCastException.
        Throwable throwable = (Throwable) o;
        Checks.checkNotNullParameter(throwable, "throwable");
        CatalogListFragment fragment = this.fragment;
        FragmentHost controller = fragment.getBaseController();
        Checks.checkNotNull(controller);
        DebugLogs.INSTANCE.getClass();
        ErrorReport2 report = DebugLogs.displayedError(throwable);
        String string = fragment.getString(R.string.error_generic);
        Checks.checkNotNullExpressionValue(string, "getString(...)");
        ErrorReport details = report.details;
        // Replaces whatever tag the details already had; this same details object is what
        // showError receives.
        details.tag = string;
        ((BaseActivity) controller).showError(details);
    }
}
