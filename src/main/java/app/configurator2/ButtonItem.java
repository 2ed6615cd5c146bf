package app.configurator2;

import android.animation.Animator;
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
  /** Key of the menu group the item belongs to. */
  public DrawingAction group;
  /** Whether the item is shown as a row of its group's menu. */
  public boolean inMenu;
  public boolean expanded;
  public Animator animator;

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

  public final boolean isVisible() {
    return this.visible;
  }

  /** The inflated button layout is the content view that setActive shows and hides. */
  public final View getRootView() {
    return this.contentView;
  }

  public final void setRootView(View view) {
    this.contentView = view;
  }

  /** Marks the view as the expanded (opened) or collapsed entry of its group. */
  public final void setExpanded(boolean value) {
    this.expanded = value;
    if (this.view != null) {
      this.view.setSelected(value);
    }
  }
}
