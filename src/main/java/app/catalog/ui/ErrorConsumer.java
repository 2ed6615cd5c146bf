/*
 * Rx error consumer for the optissime item-count fragment: it turns the throwable into a
 * displayable report through DebugLogs and shows that report's error through the fragment's host,
 * which must be a BaseActivity.
 */
package app.catalog.ui;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.ui.FragmentHost;
import checks.Checks;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountOptissimeFragment;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer {
  public final CatalogParametricItemCountOptissimeFragment fragment;

  public ErrorConsumer(CatalogParametricItemCountOptissimeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object value) {
    Throwable error = (Throwable)value;
    Checks.checkParameter(error, "error");
    FragmentHost host = CatalogParametricItemCountOptissimeFragment.getPresenter(this.fragment);

    ErrorReport2 report = DebugLogs.displayedError(error);

    ((BaseActivity) host).showError(report.error);
  }
}
