package app.configurator2;

import android.view.View;

import java.io.Serializable;

import checks.Checks;

public final class ButtonItem implements Serializable {
  public final DrawingAction key;
  public View view;
  public View contentView;
  public DrawingAction chooserKey;
  public boolean visible;
  public boolean clickable;

  /**
   * New items start visible and clickable.
   */
  public ButtonItem(final DrawingAction key) {
    Checks.checkParameterNotNull(key, "key");
    this.key = key;
    this.visible = true;
    this.clickable = true;
  }

  public final void setActive(boolean value) {
    // The clickable flag is updated even without a content view. INVISIBLE hides the view but
    // keeps its space in the layout.
    this.clickable = value;
    if (this.contentView != null) {
      Checks.checkNotNull(contentView);
      contentView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
      Checks.checkNotNull(contentView);
      contentView.setClickable(value);
    }
  }

  @Override
  public final String toString() {
    return this.key.toString();
  }
}
