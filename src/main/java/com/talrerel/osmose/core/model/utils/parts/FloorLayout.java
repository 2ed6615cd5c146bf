/*
 * Fills a floor with copies of a configuration's single tile accessory by chaining clones outward
 * through the tile's four oriented assembly locations. LayoutInformation.from checks whether a
 * configuration qualifies and finds the tile and its locations; both public methods depend on it.
 * generateFloorLayout sizes the floor from the furniture's dimensions and builds a horizontal row
 * of tiles through the original. It then grows a column up and down from every tile in that row,
 * collecting the added tiles as AccessoryReplacement entries that are applied in one call at the
 * end.
 */
package com.talrerel.osmose.core.model.utils.parts;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.Dimension;
import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FloorLayout {

  public static final BigDecimal EXTRA_TILES_FACTOR = new BigDecimal("1.1");
  /**
   * Fallback floor extent in centimetres, used for width or depth when the furniture reports no
   * dimension.
   */
  private static final double FLOOR_SIZE = 800;

  private FloorLayout() {}

  public static class LayoutInformation {
    private Accessory tile;
    AssemblyLocation leftLocation;
    AssemblyLocation topLocation;
    AssemblyLocation rightLocation;
    AssemblyLocation bottomLocation;

    private LayoutInformation() {}

    /**
     * Returns null as soon as any check fails, so a non-null result always has a tile with nonzero
     * width and depth and all four edge locations set.
     */
    private static LayoutInformation from(Configuration configuration) {
      if (!ModelConfiguration.isFloorLayoutGenerationEnabled) {
        return null;
      }
      if (!configuration.furniture().productType().needsLayoutGeneration) {
        return null;
      }
      // Exactly one accessory on parent -1 is accepted; none or several disable layout generation.
      List<Accessory> top = configuration.accessoriesOnParent(-1L);
      if (top.size() != 1) {
        return null;
      }

      LayoutInformation result = new LayoutInformation();
      result.tile = top.get(0);
      // Check whether the accessory has no width and/or depth. If it does, it can't be a tile.
      boolean hasZeroWidth =
          result
                  .tile
                  .getDimension(Dimension.X, MeasurementSystem.METRIC_CM)
                  .compareTo(BigDecimal.ZERO)
              == 0;
      if (hasZeroWidth) {
        return null;
      }
      boolean hasZeroDepth =
          result
                  .tile
                  .getDimension(Dimension.Y, MeasurementSystem.METRIC_CM)
                  .compareTo(BigDecimal.ZERO)
              == 0;

      if (hasZeroDepth) {
        return null;
      }

      // Targets with other orientations are ignored; if two share an orientation, the later one in
      // iteration order wins.
      Collection<AssemblyLocation> allTargets = result.tile.allTargets(Modifiable.ModifiableType.ACCESSORIES);
      for (AssemblyLocation location : allTargets) {
        if (location.orientation() == LocationOrientation.LEFT) {
          result.leftLocation = location;
          continue;
        }
        if (location.orientation() == LocationOrientation.TOP) {
          result.topLocation = location;
          continue;
        }
        if (location.orientation() == LocationOrientation.RIGHT) {
          result.rightLocation = location;
          continue;
        }
        if (location.orientation() == LocationOrientation.BOTTOM) {
          result.bottomLocation = location;
          continue;
        }
      }

      if (!result.hasValidLocations()) {
        return null;
      }
      return result;
    }

    private boolean hasValidLocations() {
      return leftLocation != null
          && topLocation != null
          && rightLocation != null
          && bottomLocation != null;
    }
  }

  /**
   * Each new part is attached to the previously added one at the same location, so the tiles form
   * a straight line away from initialPart. An amount of zero or less returns an empty list.
   */
  private static List<Accessory> addNAccessories(
      List<AccessoryReplacement> currentReplacements,
      Configuration parentConfig,
      Accessory initialPart,
      AssemblyLocation targetLocation,
      int amount) {
    List<Accessory> result = new ArrayList<Accessory>();
    final Accessory tile = initialPart;
    Accessory lastPart = tile;
    for (int i = 0; i < amount; i++) {
      Accessory newPart =
          AccessoryOperations.addAccessoryReplacement(
              currentReplacements, parentConfig, lastPart, lastPart, targetLocation);
      result.add(newPart);
      lastPart = newPart;
    }
    return result;
  }

  public static boolean usesFloorLayoutGeneration(Configuration configuration) {
    return LayoutInformation.from(configuration) != null;
  }

  /**
   * Fills the floor with tiles using {@link LayoutInformation} if possible
   *
   * @param parameters Fill configuration
   */
  public static List<AccessoryReplacement> generateFloorLayout(
      PartsUtils.DefaultPartsConfig parameters) {

    List<AccessoryReplacement> newReplacements = new ArrayList<AccessoryReplacement>();
    LayoutInformation layoutInformation = LayoutInformation.from(parameters.workingCopy);
    // Unqualified configurations get an empty replacement list and nothing is applied.
    if (layoutInformation == null) {
      return newReplacements;
    }
    Configuration configuration = parameters.workingCopy;

    BigDecimal baseWidth = configuration.furniture().getDimension(Dimension.X, MeasurementSystem.METRIC_CM);
    // A margin is added to the furniture size, for example a 200 cm wide piece gives a 380 cm
    // floor width.
    double width =
        baseWidth != null ? baseWidth.doubleValue() + 180.0 : FLOOR_SIZE;
    BigDecimal baseDepth = configuration.furniture().getDimension(Dimension.Y, MeasurementSystem.METRIC_CM);
    double depth =
        baseDepth != null ? baseDepth.doubleValue() + 100.0 : FLOOR_SIZE;
    double widthInTiles =
        width / layoutInformation.tile.getDimension(Dimension.X, MeasurementSystem.METRIC_CM).doubleValue();
    double depthInTiles =
        depth / layoutInformation.tile.getDimension(Dimension.Y, MeasurementSystem.METRIC_CM).doubleValue();

    // Counts tiles on each side of the central tile. For example, a 380 cm width with a 60 cm tile
    // gives 6.33 tiles, and ceil((6.33 - 1) / 2) = 3. That makes 3 + 1 + 3 = 7 columns, or 420 cm,
    // which covers the width.
    int tileColRowCount = (int) Math.ceil((widthInTiles - 1) / 2);
    int tileDepthRowCount = (int) Math.ceil((depthInTiles - 1) / 2);
    // The central row includes the original tile, so the original also gets its own top and bottom
    // columns.
    List<Accessory> leftRightList = new ArrayList<Accessory>();
    leftRightList.add(layoutInformation.tile);
    List<Accessory> addedLeft =
        addNAccessories(
            newReplacements,
            configuration,
            layoutInformation.tile,
            layoutInformation.leftLocation,
            tileColRowCount);
    leftRightList.addAll(addedLeft);
    List<Accessory> addedRight =
        addNAccessories(
            newReplacements,
            configuration,
            layoutInformation.tile,
            layoutInformation.rightLocation,
            tileColRowCount);
    leftRightList.addAll(addedRight);
    // Every tile of the central row gets tileDepthRowCount tiles above and below, completing the
    // grid.
    for (Accessory partToAdd : leftRightList) {
      // Top
      addNAccessories(
          newReplacements,
          configuration,
          partToAdd,
          layoutInformation.topLocation,
          tileDepthRowCount);
      // Bottom
      addNAccessories(
          newReplacements,
          configuration,
          partToAdd,
          layoutInformation.bottomLocation,
          tileDepthRowCount);
    }
    // Runs only after every replacement has been collected, so the whole layout is applied at
    // once.
    AccessoryOperations.fillAndApplyAccessories(
        parameters.partsCreator, configuration, newReplacements, false);
    return newReplacements;
  }
}
