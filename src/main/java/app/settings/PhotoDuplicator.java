package app.settings;

import android.os.Bundle;

import app.presentation.state.StateRestorer;
import checks.Checks;

/**
 * Adds only the ready guard to state writing; the base class does the rest.
 */
public final class PhotoDuplicator extends BaseFragment2 implements StateRestorer {
  protected PhotoDuplicator() {
    super(null);
  }

  @Override
  public final void restoreState(Bundle outState) {
    Checks.checkNotNullParameter(outState, "outState");
    if (!ready) {
      return;
    }
    super.restoreState(outState);
  }
}
