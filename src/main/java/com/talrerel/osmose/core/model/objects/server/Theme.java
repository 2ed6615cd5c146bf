/*
 * Describes a dressing theme tied to shade parts, with its fileable key and sort order, plus
 * MockShade, which lets a theme act as a single photoable shade. Copying rebuilds the temp data
 * through the base class and then copies the extra info into the new theme.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

public class Theme extends BaseTheme<ThemeLink> {

  public Theme(ThemeTempData tempData) {
    super(tempData);
  }

  @Override
  public ConfigurationPartType associatedPartType() {
    return ConfigurationPartType.shade;
  }

  @Override
  public Pair2 getFileableInfo() {
    return new Pair2("theme", id());
  }

  @Override
  public SortingOrder sortingOrder(ItemSorting itemSorting) {
    return itemSorting.dressingThemes;
  }

  @Override
  public final Theme copy() {
    final ThemeTempData tempData = new ThemeTempData();
    fillTempData(tempData);
    final Theme theme = new Theme(tempData);
    copyExtraInfoIn(theme);
    return theme;
  }

  /**
   * Photo reads and writes go straight to the wrapped theme, while each mock keeps its own
   * documents-filled flag.
   */
  public static class MockShade implements PhotoableSingle {

    private final Theme linkedTheme;
    private final Pair2 fileableType;
    private boolean areDocumentsFilled;

    private MockShade(Theme linkedTheme) {
      this.linkedTheme = linkedTheme;
      // Needs at least one link. The first link's item id is captured once, so later changes to
      // the links do not alter the fileable key.
      this.fileableType =
        new Pair2(
          "shade",
          linkedTheme.links().get(0).itemId()
        );
    }

    public static MockShade of(Theme theme) {
      return new MockShade(theme);
    }

    @Override
    public boolean areDocumentsFilled() {
      return areDocumentsFilled;
    }

    @Override
    public Pair2 getFileableInfo() {
      return fileableType;
    }

    @Override
    public Photo photo() {
      return this.linkedTheme.photo();
    }

    @Override
    public void setDocumentsFilled() {
      this.areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(Photo photo) {
      this.linkedTheme.setPhoto(photo);
    }
  }

  public static class ThemeTempData extends BaseTheme.BaseThemeTempData {}
}
