/*
 * Models a shade part that fills a surface with units and takes part in price rules. Construction
 * goes through ShadeTempData, and every copy path funnels into one private copy. That copy
 * rebuilds the temp data, re-applies type, surface to fill and price configurations, and
 * optionally carries over the runtime rotation offset. The unit count is derived lazily from
 * surfaceToFill divided by the per-unit surface, and it stays cached until setSurfaceToFill clears
 * it. Whether the shade shows in the recap, and which price value it offers, depend on the linked
 * configuration's activated price rules.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.enums.prices.ConfigurableType;
import com.talrerel.osmose.core.model.enums.prices.Variable;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.interfaces.PriceConfigurable;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory;
import com.talrerel.osmose.core.model.objects.server.types.ServerDalviRen;

import furniture.model.DalviRen;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Shade extends BasePart<Shade, ShadeCategory>
  implements PriceConfigurable {

  private final String unit;
  private final BigDecimal surface;
  private final DalviRen typeFromClassifier;
  /**
   * priceConfigurations() returns this list directly, so callers that add to it change this
   * shade's rules and its recap visibility.
   */
  private final List<PriceConfiguration> priceConfigurations = new ArrayList<>();
  /**
   * Built on the first call to priceConfigurableInfo() and reused after that.
   */
  private PriceConfigurable.PriceConfigurableInfo priceConfigurableInfo;
  /**
   * Cache for numberOfUnitsForSurface(); null means it has not been computed yet or was reset by
   * setSurfaceToFill.
   */
  private BigDecimal unitsToUse;
  private BigDecimal surfaceToFill;
  private ServerDalviRen type;
  public Float rotationOffset;

  public Shade(ShadeTempData tempData) {
    super(tempData);
    this.typeFromClassifier = tempData.typeFromClassifier;
    this.surface = tempData.surface;
    this.unit = tempData.unit;
  }

  @Override
  public int compareRuntimeInfo(BasePart<?, ?> otherPart) {
    // The cast assumes the other part is a Shade; any other BasePart makes it throw
    // ClassCastException. Only surfaceToFill is compared, so two shades that differ only in
    // rotationOffset compare as equal here.
    Shade asShade = (Shade) otherPart;
    int surfaceToFill =
      CollectionUtils.compare(this.surfaceToFill, asShade.surfaceToFill);

    return surfaceToFill;
  }

  /**
   * Only rotationOffset counts as runtime info to carry over; surfaceToFill is copied separately
   * by the private copy.
   */
  public final void copyRuntimeInfo(Shade otherShade) {
    this.rotationOffset = otherShade.rotationOffset;
  }

  @Override
  public Pair2 getFileableInfoInternal() {
    return new Pair2("shade", id());
  }

  public final ServerDalviRen getType() {
    return this.type;
  }

  @Override
  public boolean hasPriceConfigurations() {
    return !priceConfigurations.isEmpty();
  }

  /**
   * With isForSurface false it needs surfaceToFill and surface; with true it also needs a unit. A
   * shade without a unit can therefore still yield a unit count but not surface details.
   */
  public boolean hasUnitDetails(boolean isForSurface) {
    boolean hasUnitDetails =
      surfaceToFill != null && surface() != null;
    return isForSurface ? hasUnitDetails && unit != null : hasUnitDetails;
  }

  @Override
  public int hashCode() {
    // surfaceToFill is part of the hash, so changing it while the shade sits in a hashed
    // collection changes its hash code.
    return CollectionUtils.hash(super.hashCode(), this.surfaceToFill);
  }

  @Override
  public boolean isDisplayedInRecapIfNotOverridable() {
    return ModelConfiguration.areNonConfigurableShadesDisplayedInRecap;
  }

  @Override
  public boolean isDisplayedInRecapInternal() {
    // A shade with no price rules, or with no linked configuration to evaluate them, is shown.
    if (!hasPriceConfigurations()) {
      return true;
    }
    final Configuration configuration = configuration();
    if (configuration == null) {
      return true;
    }
    for (PriceConfiguration priceConfiguration : priceConfigurations) {
      // Only an activated IGNORE_PRICE rule hides the shade; rules with other variables never do.
      if (
        priceConfiguration.variable() == Variable.IGNORE_PRICE &&
          configuration.prices().configurables().isRuleActivated(
            this,
            priceConfiguration
          )
      ) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int locationHashcode() {
    return relationship().hashCode();
  }

  @Override
  public BigDecimal mainValueFor(Variable variable) {
    // IGNORE_PRICE and PERCENT_FURNITURE_PRICE both use rawPrice(true) as their base value; any
    // other variable throws.
    switch (variable) {
      case IGNORE_PRICE:
      case PERCENT_FURNITURE_PRICE:
        return rawPrice(true);
      default:
        throw new IllegalArgumentException(
          "Price configuration variable not supported"
        );
    }
  }

  @Override
  public Modifiable.ModifiableType modifiableType() {
    return Modifiable.ModifiableType.SHADES;
  }

  @Override
  public ModuleManager moduleManager() {
    Optionable optionable = parentOptionable();
    // Without a parent optionable there is no module manager, and null is returned.
    if (optionable == null) {
      return null;
    } else {
      return optionable.moduleManager();
    }
  }

  public BigDecimal numberOfUnitsForSurface() {
    // The count is computed only when both quantities exist; otherwise null is returned and the
    // next call tries again. Example: surfaceToFill 10 and surface 3 give 10/3 rounded up at scale
    // 0, which is 4 units. A zero surface makes divide throw ArithmeticException.
    if (this.unitsToUse == null && hasUnitDetails(false)) {
      this.unitsToUse =
        surfaceToFill.divide(surface, 0, RoundingMode.CEILING);
    }
    return this.unitsToUse;
  }

  @Override
  public ConfigurationPartType partType() {
    return ConfigurationPartType.shade;
  }

  @Override
  public PriceConfigurableInfo priceConfigurableInfo() {
    // The parent id is read from the relationship at the first call, so a later relationship
    // change does not update the cached info.
    if (this.priceConfigurableInfo == null) {
      this.priceConfigurableInfo =
        new PriceConfigurableInfo(
          ConfigurableType.SHADE,
          id(),
          relationship().location().parentId
        );
    }
    return this.priceConfigurableInfo;
  }

  @Override
  public List<PriceConfiguration> priceConfigurations() {
    return priceConfigurations;
  }

  public void setSurfaceToFill(BigDecimal surfaceToFill) {
    this.surfaceToFill = surfaceToFill;
    // Clearing the cache keeps numberOfUnitsForSurface in step with the new surface to fill.
    // Surface is final, so this is the only reset needed.
    this.unitsToUse = null;
  }

  public final void setType(final ServerDalviRen type) {
    this.type = type;
  }

  public final DalviRen dalviRen() {
    return ServerDalviRen.getDalviRen(this.type, this.typeFromClassifier);
  }

  public final Long dalviRenId() {
    // Returns the inherited typeId, not anything read from the type field.
    return typeId;
  }

  @Override
  public SortingOrder sortingOrder(ItemSorting itemSorting) {
    return itemSorting.shades;
  }

  public BigDecimal surface() {
    return surface;
  }

  public BigDecimal surfaceToFill() {
    return surfaceToFill;
  }

  @Override
  public Taggable.TaggableType taggableType() {
    return Taggable.TaggableType.SHADE;
  }

  public String unit() {
    return unit;
  }

  @Override
  public Collection<Zone> zones() {
    return Collections.emptyList();
  }

  @Override
  public final Shade copy() {
    return copy(id(), relationship(), true);
  }

  @Override
  public final Shade copyWithoutRuntimeInfo(PartInstance newRelationship) {
    return copy(id(), newRelationship, false);
  }

  public final Shade copy(long newId) {
    return copy(newId, relationship(), true);
  }

  public final Shade copy(PartInstance newRelationship) {
    return copy(id(), newRelationship, true);
  }

  private Shade copy(
    long newId,
    PartInstance newRelationship,
    boolean copyRuntimeInfo
  ) {
    Shade.ShadeTempData tempData = new Shade.ShadeTempData();
    // id is set after fillTempData so that newId wins over whatever fillTempData wrote.
    fillTempData(tempData, newRelationship);
    tempData.id = newId;
    tempData.typeFromClassifier = this.typeFromClassifier;
    tempData.surface = this.surface;
    tempData.unit = this.unit;
    final Shade shade = new Shade(tempData);
    copyExtraInfoIn(shade);
    // The temp data does not carry type, so it is assigned directly after construction.
    shade.type = this.type;
    // Going through the setter leaves unitsToUse null, so the copy recomputes its own unit count.
    shade.setSurfaceToFill(this.surfaceToFill);
    // The copy gets its own list, but it shares the same PriceConfiguration objects.
    shade.priceConfigurations.addAll(this.priceConfigurations);
    // copyWithoutRuntimeInfo passes false, so its result keeps a null rotationOffset.
    if (copyRuntimeInfo) {
      shade.copyRuntimeInfo(this);
    }
    return shade;
  }

  @Override
  public boolean isPhotoMirrorNeeded() {
    return false;
  }

  public static class ShadeTempData extends BasePart.PartTempData {

    public String unit;
    /**
     * Defaults to DalviRen.DEFAULT when the builder sets nothing.
     */
    public DalviRen typeFromClassifier = DalviRen.DEFAULT;
    public BigDecimal surface;
  }
}
