/*
 * Controller built with no arguments; its only behaviour passes restoreState to the superclass
 * once ready is set, and before that the bundle is left untouched.
 */
package app.settings;

import android.os.Bundle;

import app.presentation.state.ActivityPresenter;
import checks.Checks;

public final class PhotoDuplicator extends BaseFragment2 implements ActivityPresenter {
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
