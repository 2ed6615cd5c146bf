/*
 * Runnable that, when run, builds a new ProcessingStateRenderer for its owning dialog and passes
 * it to that dialog's binder through withScreen. Both switch branches do the same work, so the
 * mode value does not change the outcome.
 */
package app.dialog;

/** Runnable that hands a new state renderer to the owner's binder. */
public final class CleanupTask implements Runnable {
  public final int mode;
  public final ProcessingDialog owner;

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        {
          final ProcessingDialog dialog = this.owner;
          final ProcessingStateRenderer renderer =
              new ProcessingStateRenderer(dialog);
          dialog.binder.withScreen(renderer);
          return;
        }
      default:
        {
          final ProcessingDialog dialog = this.owner;
          final ProcessingStateRenderer renderer =
              new ProcessingStateRenderer(dialog);
          dialog.binder.withScreen(renderer);
          return;
        }
    }
  }

  public CleanupTask(final ProcessingDialog dialog, final int n) {
    this.mode = n;
    this.owner = dialog;
  }
}
