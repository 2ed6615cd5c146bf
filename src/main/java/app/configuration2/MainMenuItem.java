/*
 * Represents the single main-menu entry of the menu list, whose icon is fixed at construction from
 * the shades flag. Any two instances count as equal and tie when sorted, so the list holds at most
 * one distinct main-menu item.
 */
package app.configuration2;

import app.android.util.CollectionUtils;
import com.talrerel.osmose.android.duvivier.R;
import checks.Checks;

public final class MainMenuItem extends MenuItem2 {
  public final int iconResId;

  public MainMenuItem(boolean isShades) {
    super(MenuType.MAIN_MENU);
    // True picks the shades icon; false picks the accessories icon.
    this.iconResId = isShades ? R.drawable.ic_config_shades : R.drawable.ic_config_accessories;
  }

  @Override
  public int compareWithinType(MenuItem2 other) {
    Checks.checkParameterNotNull(other, "other");
    // Another MainMenuItem always ties; any other item falls back to comparing type base orders.
    return other instanceof MainMenuItem ? 0 : Checks.compare(this.type.getBaseOrder(), other.type.getBaseOrder());
  }

  @Override
  public boolean hasSameContent(MenuItem2 other) {
    return other instanceof MainMenuItem;
  }

  @Override
  public Integer getIconRes() {
    return Integer.valueOf(this.iconResId);
  }

  @Override
  public String getSubtitle() {
    return null;
  }

  @Override
  public int getContentHashCode() {
    // Depends only on the type, matching hasSameContent, which ignores the icon.
    return CollectionUtils.combineHash(0, this.type);
  }

  @Override
  public String toString() {
    return "Main menu";
  }
}
