/*
 * Screen holder for a web-view dialog that looks up its confirmation, content, web and text views
 * lazily and drives the dialog's three buttons. Callers must assign dialog before button changes
 * take effect. setButtons shows each button with its label, or hides it when the label is null.
 * showDone switches from the confirmation container to the content container and keeps only the
 * positive button, labelled from the owner's footer.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.android.base.ConfiguratorScreen;
import app.lazy2.LazyValue;
import checks.Checks;
import com.talrerel.osmose.android.util.views.TalrerelTextView;
import com.talrerel.osmose.android.util.views.TalrerelWebView;

public final class DialogButtonsHolder extends ConfiguratorScreen {
  public final WebViewDialog owner;

  public DialogButtonsHolder(final WebViewDialog owner, final View root) {
    super(root);
    this.owner = owner;
  }

  /**
   * Each view is looked up on its first getValue call and reused afterwards, through a lookup
   * object that is given this holder.
   */
  private final LazyValue progressView =
      Checks.lazy(new WebViewConfirmationLookup(this));
  private final LazyValue doneView =
      Checks.lazy(new WebViewContentLookup(this));
  private final LazyValue cancelView =
      Checks.lazy(new WebViewLookup(this));
  private final LazyValue sendView =
      Checks.lazy(new WebViewConfirmationMessageLookup(this));

  /**
   * Set to true by showDone and not cleared anywhere in this class.
   */
  public boolean done;

  public final View getConfirmationContainer() {
    return (View) this.progressView.getValue();
  }

  public final View getContentContainer() {
    return (View) this.doneView.getValue();
  }

  public final TalrerelWebView getCancelView() {
    return (TalrerelWebView) this.cancelView.getValue();
  }

  public final TalrerelTextView getSendView() {
    return (TalrerelTextView) this.sendView.getValue();
  }

  /**
   * The confirmation step: its positive, neutral and negative labels on the buttons.
   */
  public final void showConfirmation(
      @Nullable final String ok, @Nullable final String later, @Nullable final String cancel) {
    setButtons(ok, later, cancel);
  }

  public final void showDone() {
    this.done = true;
    // Mask 6 sets the bits for the neutral and negative buttons, so only the positive button
    // stays, with the footer text as its label.
    DialogButtonsHolder.setButtonsDefaults(
        this, WebViewDialog.readFooter(this.owner), null, null, 6, null);
    ((View) this.progressView.getValue()).setVisibility(View.GONE);
    ((View) this.doneView.getValue()).setVisibility(View.VISIBLE);
  }

  /**
   * setButtons does nothing while this is null.
   */
  public AlertDialog dialog;

  public final void setButtons(
      @Nullable final String ok, @Nullable final String later, @Nullable final String cancel) {
    final AlertDialog dialog_child = this.dialog;
    if (dialog_child != null) {
      final Button okBtn = dialog_child.getButton(AlertDialog.BUTTON_POSITIVE);
      // A null label hides the button instead of leaving an empty one; the same rule holds for the
      // neutral and negative buttons below.
      if (ok == null) {
        okBtn.setVisibility(View.GONE);
      } else {
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(ok);
      }
      final Button laterBtn = dialog_child.getButton(AlertDialog.BUTTON_NEUTRAL);
      if (later == null) {
        laterBtn.setVisibility(View.GONE);
      } else {
        laterBtn.setVisibility(View.VISIBLE);
        laterBtn.setText(later);
      }
      final Button cancelBtn = dialog_child.getButton(AlertDialog.BUTTON_NEGATIVE);
      if (cancel == null) {
        cancelBtn.setVisibility(View.GONE);
      } else {
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(cancel);
      }
    }
  }

  // Each set bit in the mask hides the matching button
  public static void setButtonsDefaults(
      final DialogButtonsHolder holder,
      final String ok,
      final String later,
      final String cancel,
      final int mask,
      final Object object) {
    // For example, mask 6 (binary 110) passes ok through and replaces later and cancel with null,
    // hiding those two buttons; mask 0 leaves all three labels as given.
    holder.setButtons(
        (mask & 1L) != 0 ? null : ok,
        (mask & 2L) != 0 ? null : later,
        (mask & 4L) != 0 ? null : cancel);
  }
}
