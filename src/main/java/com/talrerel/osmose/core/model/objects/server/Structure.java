/*
 * Holds a catalog structure: fixed catalog data set once from StructureTempData, plus two id-keyed
 * maps of targets, with zones for shades and assembly locations for accessories. The Modifiable
 * methods read and write these maps by ModifiableType. Support surfaces and allowed
 * transformations are packed into bit flags, and static helpers convert between booleans, database
 * flags and CartId values. A structure is the root of the modifiable hierarchy and takes its
 * catalog, modularity and container ids from the configuration it is linked to. linkTo and
 * saveTarget keep every stored target pointed at that configuration, and copies duplicate the
 * targets but start unlinked.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import geometry.CartId;

import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Structure implements Serializable, Modifiable {

  /**
   * Transformation bits are move 1, up 2 and rotate 4; DEFAULT_FLAG 7 sets all three.
   */
  private static final int MOVE_FLAG = 1;
  private static final int UP_FLAG = 2;
  private static final int ROTATE_FLAG = 4;
  private static final int DEFAULT_FLAG = 7;
  /**
   * Support bits reuse the values 1, 2 and 4, but they form a separate set for floor, wall and
   * ceiling.
   */
  private static final int FLOOR_FLAG = 1;
  private static final int WALL_FLAG = 2;
  private static final int CEILING_FLAG = 4;
  private final int catalogId;
  private final String name;
  private final String reference;
  private final BigDecimal price;
  private final BigDecimal surface;
  private final ShadeOpacityStyle shadeOpacityStyle;
  private final ShadeRotationStyle shadeRotationStyle;
  private final boolean isRoom;
  private final CartId support;
  /**
   * Stores the raw value; transformationFlag() masks it and applies a default instead of returning
   * it as is.
   */
  private final int transformationFlag;
  private final boolean isShelf;
  private final boolean needsShelf;
  /**
   * Each instance, copies included, gets its own ModuleManager built around itself.
   */
  private final ModuleManager moduleManager = new ModuleManager(this);
  private final List<Document> models = new ArrayList<>();
  /**
   * Keyed by target id, so saving a target with an existing id replaces the earlier one.
   */
  private final Map<Long, AssemblyLocation> locations = new HashMap<>();
  private final Map<Long, Zone> zones = new HashMap<>();
  private final long id;
  public final boolean isIncludedInDimensions;
  public final boolean extendClickableArea;
  private boolean areDocumentsFilled;
  private boolean isConstructionDataReady;

  /**
   * Null until linkTo is called. While it is null, catalog, configuration and containerId return
   * null and isModular returns false.
   */
  private Configuration linkedConfig;

  public Structure(StructureTempData tempData) {
    this.id = tempData.id;
    this.name = tempData.name;
    this.price = tempData.price;
    this.catalogId = tempData.catalogId;
    this.reference = tempData.reference;
    this.surface = tempData.surface;
    this.shadeOpacityStyle = tempData.shadeOpacityStyle;
    this.shadeRotationStyle = tempData.shadeRotationStyle;
    this.isRoom = tempData.isRoom;
    this.support = tempData.support;
    this.transformationFlag = tempData.transformations;
    this.isShelf = tempData.isShelf;
    this.needsShelf = tempData.needsShelf;
    this.isIncludedInDimensions = tempData.isIncludedInDimensions;
    this.extendClickableArea = tempData.extendClickableArea;
  }

  /**
   * The parameter order is wall, floor, ceiling, unlike supportFromBooleans. Example: wall and
   * ceiling give 2 | 4 = 6.
   */
  public static int dbSupportFlagFromBooleans(
    boolean isWall,
    boolean isFloor,
    boolean isCeiling
  ) {
    return (
      (isFloor ? FLOOR_FLAG : 0) |
        (isWall ? WALL_FLAG : 0) |
        (isCeiling ? CEILING_FLAG : 0)
    );
  }

  public static int dbTransformationFlagFromBooleans(
    boolean canMove,
    boolean canUp,
    boolean canRotate
  ) {
    return (
      (canMove ? MOVE_FLAG : 0) | (canUp ? UP_FLAG : 0) | (canRotate ? ROTATE_FLAG : 0)
    );
  }

  /**
   * Floor with ceiling but no wall falls into the floor-only branch and yields CartId.floor. No
   * flags at all also default to floor.
   */
  public static CartId supportFromBooleans(
    boolean isFloor,
    boolean isWall,
    boolean isCeiling
  ) {
    if (isFloor) {
      if (isWall) {
        if (isCeiling) {
          return CartId.floor_or_wall_or_ceiling;
        } else {
          return CartId.floor_and_wall;
        }
      } else {
        return CartId.floor;
      }
    } else if (isWall) {
      if (isCeiling) {
        return CartId.wall_or_ceiling;
      } else {
        return CartId.wall;
      }
    } else if (isCeiling) {
      return CartId.ceiling;
    } else {
      return CartId.floor;
    }
  }

  /**
   * Example: flag 6 decodes to wall and ceiling, giving wall_or_ceiling; flag 5 gives floor and
   * ceiling, which maps to floor. Bits above 4 are ignored.
   */
  public static CartId supportFromDBFlag(int supportFlag) {
    return supportFromBooleans(
      (supportFlag & FLOOR_FLAG) == FLOOR_FLAG,
      (supportFlag & WALL_FLAG) == WALL_FLAG,
      (supportFlag & CEILING_FLAG) == CEILING_FLAG
    );
  }

  @Override
  public <T extends BaseTarget> Collection<T> allTargets(
    ModifiableType modifiableType
  ) {
    // The casts are unchecked, so the caller's T must match zones for SHADES and locations for
    // ACCESSORIES. The returned collections are live views of the maps.
    switch (modifiableType) {
      case SHADES:
        return (Collection<T>) (Collection) zones.values();
      case ACCESSORIES:
        return (Collection<T>) (Collection) locations.values();
      default:
        return Collections.emptyList();
    }
  }

  @Override
  public boolean areDocumentsFilled() {
    return areDocumentsFilled;
  }

  @Override
  public Catalog catalog() {
    return this.linkedConfig == null ? null : this.linkedConfig.requireCatalog();
  }

  @Override
  public Configuration configuration() {
    return this.linkedConfig;
  }

  @Override
  public Long containerId(ModifiableType modifiableType) {
    if (linkedConfig == null) {
      return null;
    }
    // Shades belong to the furniture's dressing and accessories to its assembly; other types have
    // no container.
    switch (modifiableType) {
      case SHADES:
        return linkedConfig.furniture().dressingId();
      case ACCESSORIES:
        return linkedConfig.furniture().assemblyId();
      default:
        return null;
    }
  }

  public final Structure copy() {
    final StructureTempData tempData = new StructureTempData();
    tempData.id = this.id;
    tempData.name = this.name;
    tempData.price = this.price;
    tempData.catalogId = this.catalogId;
    tempData.reference = this.reference;
    tempData.surface = this.surface;
    tempData.shadeOpacityStyle = this.shadeOpacityStyle;
    tempData.shadeRotationStyle = this.shadeRotationStyle;
    tempData.isRoom = this.isRoom;
    tempData.support = this.support;
    tempData.transformations = this.transformationFlag;
    tempData.isShelf = this.isShelf;
    tempData.needsShelf = this.needsShelf;
    tempData.isIncludedInDimensions = this.isIncludedInDimensions;
    tempData.extendClickableArea = this.extendClickableArea;

    final Structure newStructure = new Structure(tempData);
    newStructure.areDocumentsFilled = this.areDocumentsFilled;
    // The new list holds the same Document objects.
    newStructure.models.addAll(this.models);

    for (AssemblyLocation location : this.locations.values()) {
      // makeCopy true stores a copy of each target. linkedConfig is not copied, so configuration()
      // is null here, and the copied targets point at no configuration until linkTo is called.
      newStructure.saveTarget(ModifiableType.ACCESSORIES, location, true);
    }

    for (Zone zone : this.zones.values()) {
      newStructure.saveTarget(ModifiableType.SHADES, zone, true);
    }

    newStructure.isConstructionDataReady = this.isConstructionDataReady;
    return newStructure;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality uses only the id and the exact class, so a subclass instance never equals a
    // Structure; hashCode uses the same id.
    return (
      obj != null &&
        obj.getClass() == Structure.class &&
        ((Structure) obj).id == this.id
    );
  }

  @Override
  public <T extends BaseTarget> Collection<T> filteredTargets(
    ModifiableType modifiableType,
    String... categories
  ) {
    // BaseTarget does the category filtering for both maps.
    switch (modifiableType) {
      case SHADES:
        return BaseTarget.targets(zones, categories);
      case ACCESSORIES:
        return BaseTarget.targets(locations, categories);
      default:
        return Collections.emptyList();
    }
  }

  public int getCatalogId() {
    return catalogId;
  }

  @Override
  public Pair2 getFileableInfo() {
    return new Pair2("structure", id);
  }

  public String getName() {
    return name;
  }

  public BigDecimal getPrice() {
    return price;
  }

  public String getReference() {
    return reference;
  }

  @Override
  public int hashCode() {
    return CollectionUtils.hash(0, this.id);
  }

  public long id() {
    return id;
  }

  @Override
  public boolean isConstructionDataReady() {
    return isConstructionDataReady;
  }

  @Override
  public boolean isModular() {
    return this.linkedConfig == null ? false : this.linkedConfig.isModular();
  }

  public boolean isParametric() {
    for (Document document : models) {
      // Any model whose file type is "param" makes the structure parametric; a structure with no
      // models is not.
      boolean isParametricDocument = document.fileType().equals("param");
      if (isParametricDocument) {
        return true;
      }
    }
    return false;
  }

  public boolean isRoom() {
    return isRoom;
  }

  public final boolean isShelf() {
    return isShelf;
  }

  /**
   * Every stored zone and location is retargeted to the new configuration, so targets saved before
   * linking follow the link too.
   */
  public void linkTo(Configuration newConfig) {
    this.linkedConfig = newConfig;
    for (AssemblyLocation location : locations.values()) {
      location.setTargetedModifiables(linkedConfig, null);
    }

    for (Zone zone : zones.values()) {
      zone.setTargetedModifiables(linkedConfig, null);
    }
  }

  @Override
  public List<Document> models() {
    return models;
  }

  @Override
  public ModuleManager moduleManager() {
    return moduleManager;
  }

  public final boolean needsShelf() {
    return needsShelf;
  }

  @Override
  public <T extends BaseTarget> Collection<T> overridableTargets(
    final ModifiableType modifiableType,
    final String... categories
  ) {
    switch (modifiableType) {
      case SHADES:
        return BaseTarget.overridableTargets(zones, categories);
      case ACCESSORIES:
        return BaseTarget.overridableTargets(locations, categories);
      default:
        return Collections.emptyList();
    }
  }

  @Override
  public List<Document> models(String fileableType) {
    return Document.documentsFor(this.models, fileableType);
  }

  @Override
  public String reference() {
    return reference;
  }

  /**
   * The three filter flags are ignored, and the plain reference is always returned.
   */
  @Override
  public String reference(
    boolean isTrend,
    boolean filterRoomShade,
    boolean filterUpholstery
  ) {
    return reference;
  }

  @Override
  public void saveTarget(
    final ModifiableType modifiableType,
    final BaseTarget target,
    boolean makeCopy
  ) {
    // A target whose class does not match the type throws ClassCastException at the cast.
    switch (modifiableType) {
      case SHADES:
        Zone toWrite = (Zone) target;
        if (makeCopy) {
          toWrite = toWrite.copy();
        }
        // The key is read from the target passed in, not from its copy.
        zones.put(target.id(), toWrite);
        // Targets saved later are pointed at the current configuration at once, which complements
        // what linkTo does for earlier ones.
        toWrite.setTargetedModifiables(configuration(), null);
        break;
      case ACCESSORIES:
        AssemblyLocation locationToWrite = (AssemblyLocation) target;
        if (makeCopy) {
          locationToWrite = locationToWrite.copy();
        }
        this.locations.put(target.id(), locationToWrite);
        locationToWrite.setTargetedModifiables(configuration(), null);
        break;
      default:
        throw new IllegalArgumentException(
          "Unsupported modifiable type : " + modifiableType
        );
    }
  }

  @Override
  public void setConstructionDataReady() {
    isConstructionDataReady = true;
  }

  @Override
  public void setDocumentsFilled() {
    areDocumentsFilled = true;
  }

  @Override
  public ShadeOpacityStyle shadeOpacityStyle() {
    return shadeOpacityStyle;
  }

  @Override
  public ShadeRotationStyle shadeRotationStyle() {
    return shadeRotationStyle;
  }

  public CartId support() {
    return support;
  }

  @Override
  public BigDecimal surface() {
    return this.surface;
  }

  /**
   * Returns the live maps, so writes through the result change this structure's targets without
   * the retargeting that saveTarget does.
   */
  @Override
  public <T extends BaseTarget> Map<Long, T> targets(final ModifiableType modifiableType) {
    switch (modifiableType) {
      case SHADES:
        return (Map<Long, T>) (Map) zones;
      case ACCESSORIES:
        return (Map<Long, T>) (Map) locations;
      default:
        return Collections.emptyMap();
    }
  }

  @Override
  public String toString() {
    return "Structure " + id;
  }

  /**
   * Rebuilds the value from the three known bits only. Example: a stored 3 gives 3, while a stored
   * 8 keeps no known bit, so the 0 becomes DEFAULT_FLAG 7 and all transformations are allowed.
   */
  public int transformationFlag() {
    boolean canMove = (transformationFlag & MOVE_FLAG) == MOVE_FLAG;
    boolean canUp = (transformationFlag & UP_FLAG) == UP_FLAG;
    boolean canRotate = (transformationFlag & ROTATE_FLAG) == ROTATE_FLAG;
    int result =
      (canMove ? MOVE_FLAG : 0) | (canUp ? UP_FLAG : 0) | (canRotate ? ROTATE_FLAG : 0);
    return result == 0 ? DEFAULT_FLAG : result;
  }

  /**
   * An id of -1 as parent, level 0, and no parent location or modifiable mark the structure as the
   * root of the modifiable hierarchy.
   */
  @Override
  public long idAsParent() {
    return -1;
  }

  @Override
  public long level() {
    return 0;
  }

  @Override
  public AssemblyLocation parentLocation() {
    return null;
  }

  /**
   * As a root, the structure adds nothing to the parent chain.
   */
  @Override
  public void parentLocationChain(Set<Pair2> parentSet) {
  }

  @Override
  public Modifiable parentModifiable() {
    return null;
  }

  /**
   * The defaults let a builder leave fields unset: floor support, all transformations allowed,
   * zero price and surface, and deactivated shade styles.
   */
  public static class StructureTempData {

    public long id;
    public String name = "";
    public String reference = "";
    public BigDecimal price = BigDecimal.ZERO;
    public BigDecimal surface = BigDecimal.ZERO;
    public int catalogId;
    public ShadeOpacityStyle shadeOpacityStyle =
      ShadeOpacityStyle.DEACTIVATED;
    public ShadeRotationStyle shadeRotationStyle =
      ShadeRotationStyle.DEACTIVATED;
    public boolean isRoom;
    public boolean isShelf;
    public boolean needsShelf;
    public boolean isIncludedInDimensions;
    public boolean extendClickableArea;
    public CartId support = CartId.floor;
    public int transformations = DEFAULT_FLAG;
  }
}
