/*
 * Specialises BaseTheme for accessories. It reports the accessory part type and identifies its
 * documents with the assembly-theme fileable type and its id. It takes its sort order from the
 * assemblyThemes entry of an ItemSorting.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.documents.FileableType;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

/**
 * A theme of accessories: which accessory stands on which assembly location.
 */
public class AssemblyTheme extends BaseTheme<AssemblyThemeLink> {

  public AssemblyTheme(AssemblyThemeTempData tempData) {
    super(tempData);
  }

  @Override
  public ConfigurationPartType associatedPartType() {
    return ConfigurationPartType.accessory;
  }

  @Override
  public Pair2 getFileableInfo() {
    return new Pair2(FileableType.FILEABLE_TYPE_ASSEMBLY_THEME, id());
  }

  @Override
  public SortingOrder sortingOrder(ItemSorting itemSorting) {
    return itemSorting.assemblyThemes;
  }

  @Override
  public final AssemblyTheme copy() {
    // Copies in two steps: the base class fills fresh temp data before the constructor needs it.
    // Extra info, which needs the built theme, is then copied into the new theme.
    final AssemblyThemeTempData tempData = new AssemblyThemeTempData();
    fillTempData(tempData);
    final AssemblyTheme theme = new AssemblyTheme(tempData);
    copyExtraInfoIn(theme);
    return theme;
  }

  public static class AssemblyThemeTempData extends BaseTheme.BaseThemeTempData {}
}
