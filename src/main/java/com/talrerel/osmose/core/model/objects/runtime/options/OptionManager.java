/*
 * Picks one priced option for an optionable item (an accessory, a shade or a furniture) out of a
 * list of candidate options. Call addCandidates, then initialize, then refreshSelection.
 * refreshSelection gathers theme items from the configuration into a ProcessedData, turns them
 * into per-field string and number values, and drops each candidate whose variant, shade
 * references, string fields or number fields don't match. selectOption sorts the candidates that
 * pass and merges them into one synthetic Option, read back through selected and selectedParams.
 * The static optionMatching runs the same steps on a configuration copy to preview the furniture
 * option a shade would produce.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.accessories.AccessoryMirrorAxis;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.objects.runtime.BaseThemeInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.FurnitureVariant;
import com.talrerel.osmose.core.model.objects.server.Option;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.utils.PriceUtils;
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;
import com.talrerel.osmose.core.model.utils.parts.PartsUtils;

import app.android.util.Pair2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager component responsible for merging the validated options into a final chosen one.
 * <p/>
 * It is initialized with a set of candidates which will get validated or rejected
 * based on the elements present in an optionable (like an accessory, a shade or a furniture).
 * <br/>
 * If several candidates are valid, the best price is chosen.
 * <br/>
 * When an option is selected, it's corresponding params can be fetched.
 * <p/>
 * Candidates can be registered with {@link #addCandidates(List)}.
 * After all candidates were registered, {@link #initialize()} has to be called, whichs sorts those registered candidates.<br/>
 * As soon as the {@link OptionManager} is initialized, selecting an option is made with {@link #refreshSelection()} which will iterate through
 * the list of candidates, check if all the validation fields are fulfilled and choose from this list the best one (looking at it's price).<br/>
 * The {@link #selected()} method will then return the chosen option.
 */
public class OptionManager implements Serializable {

  /**
   * Placeholder selection with id -1 and params ids -1. refreshSelection compares
   * selectedCandidate to this instance by identity to tell "nothing valid" apart from a real
   * merged selection, whose Option gets id -2.
   */
  private static final Candidate DEFAULT_OPTION = new Candidate(
      new Option(
          -1L,
          null,
          null,
          null,
          null,
          null,
          null,
          null,
          null,
          null,
          null,
          null
      ),
      new OptionParams(
          -1L,
          -1L
      )
  );

  /**
   * Source of every value the filters compare against: catalog, shades, parametric information,
   * parent, module, variant and linked furniture.
   */
  private final Optionable optionable;
  /**
   * Registered candidates, sorted in natural order by initialize. refreshSelection only reads this
   * list; it validates into a separate list, so sorting during selection never reorders it.
   */
  private List<Candidate> candidates = new ArrayList<>();
  /**
   * Starts as DEFAULT_OPTION and is reset to it at the start of every refreshSelection, so an
   * early return leaves the default in place.
   */
  private Candidate selectedCandidate = DEFAULT_OPTION;
  /**
   * Set once by initialize. After that addCandidates refuses more candidates.
   */
  private boolean isInitialized;

  /**
   * The manager keeps the optionable for its whole life; each refreshSelection reads its current
   * state again rather than caching it.
   */
  public OptionManager(com.talrerel.osmose.core.model.interfaces.Optionable optionable) {
    this.optionable = optionable;
  }

  /**
   * Previews the furniture option that would result if the given shade were applied. Returns null
   * when shade pricing is not linked to the furniture option, when there is no furniture, when the
   * furniture has no candidates, when the criteria is not a shade, or when no string field of the
   * catalog is impacted by shades. Otherwise it stores a copy of the shade in
   * configuration.copy(), refreshes the copied furniture's option manager and returns its
   * selection, which may be the -1 default.
   */
  public static Option optionMatching(Configuration configuration, BasePart<?, ?> criteria) {
    // Cheapest exits first, so the configuration is only copied when a furniture with candidates
    // exists and the feature flag is on.
    if (!ModelConfiguration.isShadePriceLinkedToFurnitureOption || !configuration.hasFurniture() || !configuration.furniture().optionManager().hasCandidates()) return null;
    boolean hasDependencies = false;
    // Only shade criteria can affect the furniture option here; every other part type returns null
    // at once.
    switch (criteria.partType()) {
      case shade:
        for (Catalog.OptionConfiguration.StringFieldConfiguration string : configuration.requireCatalog().optionConfiguration().stringConfigurations()) {
          if (string.stringContent.impactedByShades) {
            hasDependencies = true;
            break;
          }
        }
        break;
      default: return null;
    }
    // With no shade-dependent string field, the shade cannot change which furniture option wins,
    // so no preview is computed.
    if (!hasDependencies) return null;
    // All changes below go to this copy: shades removed, the shade stored, and the selection
    // refreshed.
    final Configuration copy = configuration.copy();
    BaseTarget target;
    switch (criteria.partType()) {
      case shade:
        target = criteria.parentTarget();
        if (target == null) return null;
        // For an auto-apply-everywhere target, every shade whose compatibility target id equals
        // the criteria's is removed first. Without this the old shades would stay next to the new
        // one and the furniture's shade-based fields would count both.
        if (target.autoApplyEverywhere()) {
          // remove all shades of the same target before storing the given one
          final long compatibilityId = criteria.relationship().compatibility().targetId;
          final List<Shade> shadesToRemove = new ArrayList<>();
          for (final Shade shade : copy.shades().values()) {
            if (shade.relationship().compatibility().targetId == compatibilityId) shadesToRemove.add(shade);
          }
          for (final Shade shade : shadesToRemove) {
            copy.removeShade(shade);
          }
        }
        // The shade itself is copied as well before it is stored in the configuration copy.
        copy.storeDisplayedPart(((Shade) criteria).copy(), false);
        copy.furniture().optionManager().refreshSelection();
        break;
      default: return null;
    }
    // Reads the selection from the copied configuration's furniture, not from the furniture of the
    // given configuration.
    return copy.furniture().optionManager().selected();
  }

  /**
   * Checks if all the number filters of the given params are valid.
   */
  private boolean areNumberFieldsValid(
      Catalog.OptionConfiguration optionConfiguration,
      OptionParams optionParams,
      Map<Integer, Double> preparedStrings
  ) {
    // Every number field index is checked. A field is skipped when the catalog has no
    // configuration for it, marks it ignored, or the candidate gives no value for it.
    for (Integer field : OptionParams.numberIndexes()) {
      final Catalog.OptionConfiguration.NumberFieldConfiguration config = optionConfiguration.numberConfiguration(field);
      if (config == null) continue;
      if (config.numberContent.isIgnored) continue;
      final Double rawValue = optionParams.numberValue(field);
      if (rawValue == null) continue;
      // The value comes from computeNumberValues. It is null when nothing could be computed (for
      // example height or width without parametric information), and then any candidate that does
      // constrain the field is rejected.
      final Double value = preparedStrings.get(field);
      if (value == null) return false;
      // Boolean fields compare only the signs. For example, a candidate value of 1 with EQUALS
      // accepts an item whose mirror value is 1, and rejects -1, because true and false differ.
      if (config.numberContent.isBooleanValue) {
        final boolean allowed = rawValue > 0;
        final boolean concrete = value > 0;
        if (!operatorResult(allowed, concrete, config.operator)) {
          return false;
        }
      } else if (!operatorResult(rawValue, value, config.operator)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks if all the string filters of the given params are valid.
   */
  private boolean areStringFieldsValid(
      Catalog.OptionConfiguration optionConfiguration,
      OptionParams optionParams,
      Map<Integer, OccurencesOfList> preparedStrings,
      SameItemsRule sameItemsRule
  ) {
    // Runs over every string field index. The first field that fails rejects the candidate; it
    // passes only when all fields pass.
    for (Integer field : OptionParams.stringIndexes()) {
      final Catalog.OptionConfiguration.StringFieldConfiguration config = optionConfiguration.stringConfiguration(field);
      // A field the catalog doesn't configure must stay empty in the candidate. A value there
      // rejects the candidate instead of being ignored.
      if (config == null) {
        if (optionParams.stringValue(field) != null) return false;
      } else {
        if (config.stringContent.isIgnored) continue;
        // List fields are matched item by item with occurrence counts through
        // operatorResultForList. Scalar fields compare the candidate's string with the string form
        // of the computed list.
        if (config.stringContent.isList) {
          final OccurencesOfList allowed = optionParams.stringValueAsList(field);
          if (allowed == null) continue;
          final OccurencesOfList concrete = preparedStrings.get(field);
          if (concrete == null) return false;
          if (!operatorResultForList(allowed, concrete, config.operator, sameItemsRule)) {
            return false;
          }
        } else {
          // A null candidate value means "no constraint" on this field. A missing computed value
          // rejects, for example for ZONE_* fields, which computeStringValues never fills.
          final String allowed = optionParams.stringValue(field);
          if (allowed == null) continue;
          final OccurencesOfList concrete = preparedStrings.get(field);
          if (concrete == null) return false;
          if (!operatorResult(allowed, concrete.toString(), config.operator)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Implements the basic operators (=, <= and >=) generically between 2 entities.
   */
  private static <T extends Comparable<T>> boolean classicOperatorResult(T allowed, T concrete, Catalog.OptionConfiguration.Operator operator) {
    // The comparison runs as allowed.compareTo(concrete), so the filter value is the left operand.
    // LESS_OR_EQUALS passes when the incoming value is at most the filter value, and
    // MORE_OR_EQUALS when it is at least the filter value.
    final int comparison = allowed.compareTo(concrete);
    switch (operator) {
      case EQUALS:
        if (comparison != 0) return false;
        break;
      case LESS_OR_EQUALS:
        // For example, allowed 100 and concrete 120 give a negative comparison, so LESS_OR_EQUALS
        // fails. Concrete 80 gives a positive comparison and passes.
        if (comparison < 0) return false;
        break;
      // Mirror case: allowed 100 and concrete 80 give a positive comparison, so MORE_OR_EQUALS
      // fails, while concrete 120 passes.
      case MORE_OR_EQUALS:
        if (comparison > 0) return false;
        break;
      default: throw new IllegalArgumentException("Unsupported operator : " + operator.name());
    }
    return true;
  }

  /**
   * Computes all the number values.
   */
  private Map<Integer, Double> computeNumberValues(Catalog catalog) {
    // One entry per configured number field; unconfigured and IGNRORED fields get no key. Entries
    // for height or width can be null, which areNumberFieldsValid treats as not fulfilled.
    final Map<Integer, Double> result = new HashMap<>();
    final ParametricInformation pInfos = optionable.parametricInformation();
    for (Integer numberField : OptionParams.numberIndexes()) {
      final Catalog.OptionConfiguration.NumberFieldConfiguration stringContent = catalog.optionConfiguration().numberConfiguration(numberField);
      if (stringContent == null) continue;
      switch (stringContent.numberContent) {
        // The axis-specific contents test one axis. ALL_ACCESSORY_MIRROR passes every
        // AccessoryMirrorAxis value to isMirrored.
        case ALL_ACCESSORY_MIRROR:
        case ALL_ACCESSORY_MIRROR_X:
        case ALL_ACCESSORY_MIRROR_Y:
        case ALL_ACCESSORY_MIRROR_Z: {
          final AccessoryMirrorAxis[] axis;
          switch (stringContent.numberContent) {
            case ALL_ACCESSORY_MIRROR_X:
              axis = new AccessoryMirrorAxis[]{AccessoryMirrorAxis.MIRROR_X};
              break;
            case ALL_ACCESSORY_MIRROR_Y:
              axis = new AccessoryMirrorAxis[]{AccessoryMirrorAxis.MIRROR_Y};
              break;
            case ALL_ACCESSORY_MIRROR_Z:
              axis = new AccessoryMirrorAxis[]{AccessoryMirrorAxis.MIRROR_Z};
              break;
            default:
              axis = AccessoryMirrorAxis.values();
          }
          // Stored as 1 or -1 so that the boolean branch of areNumberFieldsValid can reduce it
          // with "> 0".
          result.put(
              numberField,
              optionable.isMirrored(axis) ? 1d : -1d
          );
          break;
        }
        // Without parametric information the field is stored as null, not skipped, so a candidate
        // constraining it is rejected.
        case ALL_ACCESSORY_HEIGHT: {
          if (pInfos != null) {
            result.put(numberField, (double) pInfos.height);
          } else {
            result.put(numberField, null);
          }
          break;
        }
        // Width uses the computed individual door width from the parametric information, cast to
        // double like the height.
        case ALL_ACCESSORY_WIDTH: {
          if (pInfos != null) {
            result.put(numberField, (double) pInfos.computedIndividualDoorWidth);
          } else {
            result.put(numberField, null);
          }
          break;
        }
        // Ignored contents produce no entry; areNumberFieldsValid skips them anyway through
        // isIgnored.
        case IGNRORED: break;
        default: throw new IllegalArgumentException("Unsupported number content : " + stringContent.numberContent);
      }
    }
    return result;
  }

  /**
   * Computes all the string values
   */
  private Map<Integer, OccurencesOfList> computeStringValues(Catalog catalog, ProcessedData data, Map<Integer, Catalog.OptionConfiguration.StringFieldContent> needStringValueOfAllAccessories) {
    final Map<Integer, OccurencesOfList> result = new HashMap<>();
    // Maps each configured string field to the occurrences read from the ProcessedData slot its
    // content names. Each kind read here must have been put into data by refreshSelection, since
    // asThemeItems returns null for a kind never put.
    for (Integer stringField : OptionParams.stringIndexes()) {
      final Catalog.OptionConfiguration.StringFieldConfiguration stringContent = catalog.optionConfiguration().stringConfiguration(stringField);
      if (stringContent == null) continue;
      switch (stringContent.stringContent) {
        // Plain contents store the full list and are used as is for every candidate.
        case ALL_ACCESSORY_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_ACCESSORIES_THEME_ITEMS).categories()
          );
          break;
        }
        // Inclusion and exclusion contents store the unfiltered list too, and record the field so
        // that preComputeStrings can replace it per candidate with a list filtered by that
        // candidate's own items.
        case ALL_ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case ALL_ACCESSORY_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_ACCESSORIES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ALL_ACCESSORY_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_ACCESSORIES_THEME_ITEMS).families()
          );
          break;
        }
        case ALL_ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case ALL_ACCESSORY_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_ACCESSORIES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ALL_ACCESSORY_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case ALL_ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case ALL_ACCESSORY_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ALL_SHADE_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_SHADES_THEME_ITEMS).categories()
          );
          break;
        }
        case ALL_SHADE_CATEGORIES_WITH_EXCLUSION:
        case ALL_SHADE_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_SHADES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ALL_SHADE_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_SHADES_THEME_ITEMS).families()
          );
          break;
        }
        case ALL_SHADE_FAMILIES_WITH_EXCLUSION:
        case ALL_SHADE_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_SHADES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ALL_SHADE_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_SHADES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case ALL_SHADE_REFERENCES_WITH_EXCLUSION:
        case ALL_SHADE_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.ALL_SHADES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        // The list is put into the result before it is filled. Without a linked furniture the
        // field still maps to an empty list rather than to null.
        case FURNITURE_REFERENCE: {
          final OccurencesOfList list = new OccurencesOfList();
          result.put(stringField, list);
          final Furniture furniture = optionable.linkedFurniture();
          if (furniture != null) {
            list.addElementFromOptionable(
                ItemAndTarget.fromTargetAndValue(
                    null,
                    furniture.reference(),
                    furniture.id()
                )
            );
          }
          break;
        }
        // The MODULE_* contents read items gathered from the module's accessories and furniture.
        // The list is empty when the optionable has no module manager.
        case MODULE_ACCESSORY_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS).categories()
          );
          break;
        }
        case MODULE_ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case MODULE_ACCESSORY_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case MODULE_ACCESSORY_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS).families()
          );
          break;
        }
        case MODULE_ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case MODULE_ACCESSORY_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case MODULE_ACCESSORY_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case MODULE_ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case MODULE_ACCESSORY_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case MODULE_SHADE_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_SHADES_THEME_ITEMS).categories()
          );
          break;
        }
        case MODULE_SHADE_CATEGORIES_WITH_EXCLUSION:
        case MODULE_SHADE_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_SHADES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case MODULE_SHADE_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_SHADES_THEME_ITEMS).families()
          );
          break;
        }
        case MODULE_SHADE_FAMILIES_WITH_EXCLUSION:
        case MODULE_SHADE_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_SHADES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case MODULE_SHADE_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_SHADES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case MODULE_SHADE_REFERENCES_WITH_EXCLUSION:
        case MODULE_SHADE_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MODULE_SHADES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case PARENT_ACCESSORY_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS).categories()
          );
          break;
        }
        case PARENT_ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case PARENT_ACCESSORY_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case PARENT_ACCESSORY_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS).families()
          );
          break;
        }
        case PARENT_ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case PARENT_ACCESSORY_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case PARENT_ACCESSORY_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case PARENT_ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case PARENT_ACCESSORY_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case PARENT_SHADE_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_SHADES_THEME_ITEMS).categories()
          );
          break;
        }
        case PARENT_SHADE_CATEGORIES_WITH_EXCLUSION:
        case PARENT_SHADE_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_SHADES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case PARENT_SHADE_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_SHADES_THEME_ITEMS).families()
          );
          break;
        }
        case PARENT_SHADE_FAMILIES_WITH_EXCLUSION:
        case PARENT_SHADE_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_SHADES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case PARENT_SHADE_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_SHADES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case PARENT_SHADE_REFERENCES_WITH_EXCLUSION:
        case PARENT_SHADE_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.PARENT_SHADES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        // Reads the slot built only from optionables without candidates, plus this optionable
        // itself; see the NO_CANDIDATES case in refreshSelection.
        case EVERYTHING_WITHOUT_CANDIDATES_ACCESSORY_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.NO_CANDIDATES_ACCESSORIES_THEME_ITEMS).categories()
          );
          break;
        }
        case EVERYTHING_WITHOUT_CANDIDATES_SHADE_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.NO_CANDIDATES_SHADES_THEME_ITEMS).categories()
          );
          break;
        }
        // The unprefixed ACCESSORY_* and SHADE_* contents read the MY_* slots: the optionable
        // itself when it is an accessory, or the shades on it.
        case ACCESSORY_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_ACCESSORIES_THEME_ITEMS).categories()
          );
          break;
        }
        case ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case ACCESSORY_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_ACCESSORIES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ACCESSORY_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_ACCESSORIES_THEME_ITEMS).families()
          );
          break;
        }
        case ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case ACCESSORY_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_ACCESSORIES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case ACCESSORY_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case ACCESSORY_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_ACCESSORIES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case SHADE_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_SHADES_THEME_ITEMS).categories()
          );
          break;
        }
        case SHADE_CATEGORIES_WITH_EXCLUSION:
        case SHADE_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_SHADES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case SHADE_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_SHADES_THEME_ITEMS).families()
          );
          break;
        }
        case SHADE_FAMILIES_WITH_EXCLUSION:
        case SHADE_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_SHADES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case SHADE_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_SHADES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case SHADE_REFERENCES_WITH_EXCLUSION:
        case SHADE_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.MY_SHADES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case STRUCTURE_SHADE_CATEGORIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.STRUCTURE_SHADES_THEME_ITEMS).categories()
          );
          break;
        }
        case STRUCTURE_SHADE_CATEGORIES_WITH_EXCLUSION:
        case STRUCTURE_SHADE_CATEGORIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.STRUCTURE_SHADES_THEME_ITEMS).categories()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case STRUCTURE_SHADE_FAMILIES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.STRUCTURE_SHADES_THEME_ITEMS).families()
          );
          break;
        }
        case STRUCTURE_SHADE_FAMILIES_WITH_EXCLUSION:
        case STRUCTURE_SHADE_FAMILIES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.STRUCTURE_SHADES_THEME_ITEMS).families()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        case STRUCTURE_SHADE_REFERENCES: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.STRUCTURE_SHADES_THEME_ITEMS).rawReferences()
          );
          break;
        }
        case STRUCTURE_SHADE_REFERENCES_WITH_EXCLUSION:
        case STRUCTURE_SHADE_REFERENCES_WITH_INCLUSION: {
          result.put(
              stringField,
              data.asThemeItems(DataToProcess.STRUCTURE_SHADES_THEME_ITEMS).rawReferences()
          );
          needStringValueOfAllAccessories.put(stringField, stringContent.stringContent);
          break;
        }
        // The list always gets exactly one entry, built from the parent's reference, or from an
        // empty string when there is no parent.
        case TARGET_REFERENCE: {
          final Modifiable parent = optionable.parentModifiable();
          final OccurencesOfList list = new OccurencesOfList();
          result.put(stringField, list);
          if (parent != null) {
            list.addElementFromOptionable(
                ItemAndTarget.fromTargetAndValue(
                    null,
                    parent.reference(false, true, false),
                    (Long) null
                )
            );
          } else {
            list.addElementFromOptionable(
                ItemAndTarget.fromTargetAndValue(
                    null,
                    "",
                    (Long) null
                )
            );
          }
          break;
        }
        // Zone fields get no entry, so a candidate with a value for such a field fails the null
        // check in areStringFieldsValid unless the field is ignored.
        case ZONE_EXCLUSION:
        case ZONE_INCLUSION: break;
        default: throw new IllegalArgumentException("Unsupported string content : " + stringContent.stringContent);
      }
    }
    return result;
  }

  /**
   * Checks a certain condition between a filter value and an incoming value.
   *
   * @param filterValue         Value from the filter
   * @param incomingValue Value to be checked
   * @param operator            Operator to check with
   * @return true if the value is valid
   */
  private static <T extends Comparable<T>> boolean operatorResult(T filterValue, T incomingValue, Catalog.OptionConfiguration.Operator operator) {
    // EQUALS, LESS_OR_EQUALS and MORE_OR_EQUALS work for any Comparable. The other operators
    // require Strings and throw IllegalArgumentException when given Doubles from a number field.
    if (operator.isClassic()) { // Those operators are all common to Numbers and String objects
      return classicOperatorResult(filterValue, incomingValue, operator);
    } else { // Checking "contains" operator & derivatives
      switch (operator) {
        case STARTS_WITH:
          // The type check compares the exact class, so only a String filter value gets past it.
          // The incoming value is then cast without a check.
          if (!(filterValue.getClass().equals(String.class))) {
            throw new IllegalArgumentException("\"starts with\" operator requires a string input, received " + filterValue.getClass().getSimpleName());
          }
          return ((String) incomingValue).startsWith(((String) filterValue));
        case CONTAINS:
        case CONTAINS_EXACTLY:
        case CONTAINS_WITH_HIGHEST_PRICE:
        case CONTAINS_EXACTLY_WITH_HIGHEST_PRICE: {
          if (!(filterValue.getClass().equals(String.class))) {
            throw new IllegalArgumentException("\"contains (with highest price)\" operator requires a string input, received " + filterValue.getClass().getSimpleName());
          }
          // The highest-price variants match exactly like CONTAINS and CONTAINS_EXACTLY here.
          // Their price meaning is handled elsewhere.
          return ((String) incomingValue).contains(((String) filterValue));
        }
        default: throw new IllegalArgumentException("Unsupported operator : " + operator.name());
      }
    }
  }

  /**
   * Checks a certain condition between a filter list and an incoming list.
   *
   * @param filterList      List of the filter
   * @param incomingList    List to be checked
   * @param operator        Operator to check with
   * @param monopolyRuleSet Rule checking how itemAndReferences matches
   * @return true if the string list is valid
   */
  private static <T extends Comparable<T>> boolean operatorResultForList(OccurencesOfList filterList, OccurencesOfList incomingList, Catalog.OptionConfiguration.Operator operator, SameItemsRule monopolyRuleSet) {
    // LESS_OR_EQUALS, MORE_OR_EQUALS and STARTS_WITH compare the two lists' string forms, so item
    // order and formatting in toString decide the result.
    switch (operator) {
      case LESS_OR_EQUALS:
      case MORE_OR_EQUALS:
      case STARTS_WITH:
        return operatorResult(filterList.toString(), incomingList.toString(), operator);
      case CONTAINS_EXACTLY:
      case CONTAINS_EXACTLY_WITH_HIGHEST_PRICE:
      case CONTAINS_WITH_HIGHEST_PRICE:
      case CONTAINS:
        // For each filter item and its required count, the incoming list must contain the item and
        // satisfy the same-items rule for it. With CONTAINS, a filter needing item A twice accepts
        // an incoming list holding A three times (2 ≤ 3). With CONTAINS_EXACTLY the same input
        // fails (3 ≠ 2).
        return filterList.isMatching((itemAndTarget, integer) -> {
          final int countInIncoming = incomingList.countOf(itemAndTarget);
          if (countInIncoming == 0) return false;
          if (!incomingList.validateRule(itemAndTarget, monopolyRuleSet)) return false;
          switch (operator) {
            case CONTAINS:
            case CONTAINS_WITH_HIGHEST_PRICE:
              if (integer > countInIncoming) return false;
              break;
            case CONTAINS_EXACTLY:
            case CONTAINS_EXACTLY_WITH_HIGHEST_PRICE:
              if (countInIncoming != integer) return false;
              break;
            default: throw new IllegalArgumentException("Unsupported operator : " + operator.name());
          }
          return true;
        });
      // EQUALS first requires the two lists to report the same size. Each filter item then only
      // has to be present and pass the rule; per-item counts are not compared.
      case EQUALS:
        if (filterList.size() != incomingList.size()) return false;
        return filterList.isMatching((itemAndTarget, integer) -> {
          final int countInIncoming = incomingList.countOf(itemAndTarget);
          if (!incomingList.validateRule(itemAndTarget, monopolyRuleSet)) return false;
          if (countInIncoming == 0) return false;
          return true;
        });
      default: throw new IllegalArgumentException("Unsupported operator : " + operator.name());
    }
  }

  /**
   * Copies the baked strings, then replaces the values of the fields needing an inclusion or an exclusion
   * by the theme items filtered with the candidate's list.
   */
  private void preComputeStrings(
      Candidate candidate,
      Map<Integer, Catalog.OptionConfiguration.StringFieldContent> needStringValueOfAllAccessories,
      ProcessedData data,
      Map<Integer, OccurencesOfList> bakedStrings,
      Map<Integer, OccurencesOfList> bakedStringsCopy
  ) {
    // The copy map is reused for every candidate. putAll resets every field from the shared baked
    // values, so a filtered list written for the previous candidate never leaks into this one.
    // This holds because every field filtered below also has a baked entry.
    bakedStringsCopy.putAll(bakedStrings);
    for (Map.Entry<Integer, Catalog.OptionConfiguration.StringFieldContent> entry : needStringValueOfAllAccessories.entrySet()) {
      final Catalog.OptionConfiguration.StringFieldContent content = entry.getValue();
      final DataToProcess datum;
      final boolean isExclusion;
      final boolean isInclusion;
      final ThemeItemsFilter filter;
      // Each inclusion or exclusion content decides three things: which ProcessedData slot to
      // read, whether the candidate's list includes or excludes, and whether to filter by
      // categories, families or raw references.
      switch (content) {
        case ALL_ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case ALL_ACCESSORY_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.ALL_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_ACCESSORY_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_ACCESSORY_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case ALL_ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case ALL_ACCESSORY_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.ALL_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_ACCESSORY_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_ACCESSORY_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case ALL_ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case ALL_ACCESSORY_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.ALL_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_ACCESSORY_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_ACCESSORY_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case ALL_SHADE_CATEGORIES_WITH_EXCLUSION:
        case ALL_SHADE_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.ALL_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_SHADE_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_SHADE_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case ALL_SHADE_FAMILIES_WITH_EXCLUSION:
        case ALL_SHADE_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.ALL_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_SHADE_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_SHADE_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case ALL_SHADE_REFERENCES_WITH_EXCLUSION:
        case ALL_SHADE_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.ALL_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_SHADE_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ALL_SHADE_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case MODULE_ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case MODULE_ACCESSORY_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_ACCESSORY_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_ACCESSORY_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case MODULE_ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case MODULE_ACCESSORY_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_ACCESSORY_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_ACCESSORY_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case MODULE_ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case MODULE_ACCESSORY_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.MODULE_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_ACCESSORY_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_ACCESSORY_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case MODULE_SHADE_CATEGORIES_WITH_EXCLUSION:
        case MODULE_SHADE_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.MODULE_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_SHADE_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_SHADE_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case MODULE_SHADE_FAMILIES_WITH_EXCLUSION:
        case MODULE_SHADE_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.MODULE_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_SHADE_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_SHADE_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case MODULE_SHADE_REFERENCES_WITH_EXCLUSION:
        case MODULE_SHADE_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.MODULE_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_SHADE_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.MODULE_SHADE_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case PARENT_ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case PARENT_ACCESSORY_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_ACCESSORY_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_ACCESSORY_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case PARENT_ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case PARENT_ACCESSORY_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_ACCESSORY_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_ACCESSORY_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case PARENT_ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case PARENT_ACCESSORY_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.PARENT_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_ACCESSORY_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_ACCESSORY_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case PARENT_SHADE_CATEGORIES_WITH_EXCLUSION:
        case PARENT_SHADE_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.PARENT_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_SHADE_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_SHADE_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case PARENT_SHADE_FAMILIES_WITH_EXCLUSION:
        case PARENT_SHADE_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.PARENT_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_SHADE_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_SHADE_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case PARENT_SHADE_REFERENCES_WITH_EXCLUSION:
        case PARENT_SHADE_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.PARENT_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_SHADE_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.PARENT_SHADE_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case ACCESSORY_CATEGORIES_WITH_EXCLUSION:
        case ACCESSORY_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.MY_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ACCESSORY_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ACCESSORY_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case ACCESSORY_FAMILIES_WITH_EXCLUSION:
        case ACCESSORY_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.MY_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ACCESSORY_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ACCESSORY_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case ACCESSORY_REFERENCES_WITH_EXCLUSION:
        case ACCESSORY_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.MY_ACCESSORIES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.ACCESSORY_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.ACCESSORY_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case SHADE_CATEGORIES_WITH_EXCLUSION:
        case SHADE_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.MY_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.SHADE_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.SHADE_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case SHADE_FAMILIES_WITH_EXCLUSION:
        case SHADE_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.MY_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.SHADE_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.SHADE_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case SHADE_REFERENCES_WITH_EXCLUSION:
        case SHADE_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.MY_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.SHADE_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.SHADE_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        case STRUCTURE_SHADE_CATEGORIES_WITH_EXCLUSION:
        case STRUCTURE_SHADE_CATEGORIES_WITH_INCLUSION:
          datum = DataToProcess.STRUCTURE_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.STRUCTURE_SHADE_CATEGORIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.STRUCTURE_SHADE_CATEGORIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.categories(included, excluded);
          break;
        case STRUCTURE_SHADE_FAMILIES_WITH_EXCLUSION:
        case STRUCTURE_SHADE_FAMILIES_WITH_INCLUSION:
          datum = DataToProcess.STRUCTURE_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.STRUCTURE_SHADE_FAMILIES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.STRUCTURE_SHADE_FAMILIES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.families(included, excluded);
          break;
        case STRUCTURE_SHADE_REFERENCES_WITH_EXCLUSION:
        case STRUCTURE_SHADE_REFERENCES_WITH_INCLUSION:
          datum = DataToProcess.STRUCTURE_SHADES_THEME_ITEMS;
          isExclusion = content == Catalog.OptionConfiguration.StringFieldContent.STRUCTURE_SHADE_REFERENCES_WITH_EXCLUSION;
          isInclusion = content == Catalog.OptionConfiguration.StringFieldContent.STRUCTURE_SHADE_REFERENCES_WITH_INCLUSION;
          filter = (items, included, excluded) -> items.rawReferences(included, excluded);
          break;
        default:
          throw new IllegalArgumentException(content + " is not a supported pre computation !");
      }
      final int field = entry.getKey();
      // The candidate's filter list of a field is stored in the next string field
      final OccurencesOfList filterList = candidate.params.stringValueAsList(field + 1);
      // When the candidate gives no filter list, or an empty one, the unfiltered baked value stays
      // in place. For example, field 3 with an exclusion content and field 4 listing two families
      // makes field 3 hold the slot's families minus those two.
      if (filterList != null && filterList.size() > 0) {
        final Set simplified = filterList.simplifiedElements();
        final ThemeItems themeItems = data.asThemeItems(datum);
        final Set excluded = isExclusion ? simplified : null;
        final Set included = isInclusion ? simplified : null;
        // Only one of included or excluded is non-null, chosen by the content's suffix, and it is
        // the candidate's simplified set of elements.
        bakedStringsCopy.put(field, filter.filter(themeItems, included, excluded));
      }
    }
  }

  /**
   * The given list is sorted in place twice. refreshSelection passes its freshly built validated
   * list, so the registered candidates are not reordered.
   */
  private void selectOption(final List<Candidate> candidates) {
    if (!candidates.isEmpty()) {
      // The catalog chooses the order: highest price first through HIGHEST_PRICE_COMPARATOR,
      // otherwise Candidate's natural order. The first candidate in that order wins each attribute
      // below.
      if (optionable.catalog().optionConfiguration().shouldChooseHighestPrice()) {
        Collections.sort(candidates, Candidate.HIGHEST_PRICE_COMPARATOR);
      } else {
        Collections.sort(candidates);
      }
      // The merged params start from the first candidate's params. Each later candidate that
      // supplies at least one attribute is then merged into them through mergeFrom.
      final OptionParams merged = candidates.get(0).params.copy();
      BigDecimal price = null;
      BigDecimal ecotax = null;
      BigDecimal vat = null;
      String ecomobilierCode = null;
      BigDecimal ecomobilier = null;
      BigDecimal costPrice = null;
      String reference = null;
      String externalReference = null;
      String name = null;
      String url = null;
      // Each attribute is taken from the first candidate in sorted order that has it non-null. For
      // example, A(price 10, name null) followed by B(price 12, name "X") gives price 10 and name
      // "X", and both A's and B's params are merged.
      for (final Candidate candidate : candidates) {
        boolean isCandidateRelevant = false;

        if (price == null) {
          price = candidate.option.rawPrice;
          if (price != null) isCandidateRelevant = true;
        }
        if (ecotax == null) {
          ecotax = candidate.option.rawEcotax;
          if (ecotax != null) isCandidateRelevant = true;
        }
        if (vat == null) {
          vat = candidate.option.rawVat;
          if (vat != null) isCandidateRelevant = true;
        }
        if (ecomobilierCode == null) {
          ecomobilierCode = candidate.option.rawEcomobilierCode;
          if (ecomobilierCode != null) isCandidateRelevant = true;
        }
        if (ecomobilier == null) {
          ecomobilier = candidate.option.rawEcomobilier;
          if (ecomobilier != null) isCandidateRelevant = true;
        }
        if (costPrice == null) {
          costPrice = candidate.option.rawCostPrice;
          if (costPrice != null) isCandidateRelevant = true;
        }
        if (reference == null) {
          reference = candidate.option.reference;
          if (reference != null) isCandidateRelevant = true;
        }
        if (externalReference == null) {
          externalReference = candidate.option.externalReference;
          if (externalReference != null) isCandidateRelevant = true;
        }
        if (name == null) {
          name = candidate.option.name;
          if (name != null) isCandidateRelevant = true;
        }
        if (url == null) {
          url = candidate.option.url;
          if (url != null) isCandidateRelevant = true;
        }
        // A candidate that adds no attribute, because all its values were already filled by
        // earlier ones, contributes no params either.
        if (isCandidateRelevant) merged.mergeFrom(candidate.params);
      }
      // The promo price is chosen in a separate order: the first non-null rawPromoPrice under
      // LOWER_PROMO_PRICE_COMPARATOR. It can therefore come from a different candidate than the
      // price.
      Collections.sort(candidates, Candidate.LOWER_PROMO_PRICE_COMPARATOR);
      BigDecimal promoPrice = null;
      for (final Candidate candidate : candidates) {
        if (promoPrice == null) {
          promoPrice = candidate.option.rawPromoPrice;
        }
      }
      // The selection is a new Option with id -2, not any single candidate's Option. This lets
      // refreshSelection modify its price without touching the registered candidates' Options.
      selectedCandidate = new Candidate(
          new Option(
              -2L,
              price,
              ecotax,
              vat,
              ecomobilierCode,
              ecomobilier,
              costPrice,
              promoPrice,
              reference,
              externalReference,
              name, url
          ),
          merged
      );
    } else {
      // An empty validated list restores the -1 default, so selected() never returns null.
      this.selectedCandidate = DEFAULT_OPTION;
    }
  }

  /**
   * Theme items of the shades on this optionable, or of the optionable itself when it is an accessory.
   */
  private static ThemeItems themeItemsOf(Optionable optionable, boolean getShadeReferences) {
    // A null optionable, such as a missing parent or linked furniture, yields empty theme items
    // rather than failing.
    final ThemeItems result = new ThemeItems();
    if (optionable == null) return result;
    // In shade mode, the shades on the optionable are grouped by their parent target, and shades
    // without a target are dropped.
    if (getShadeReferences) {
      for (final Shade shade : optionable.shadesOnItem()) {
        final BaseTarget target = shade.parentTarget();
        if (target == null) continue;
        result.add(target, BaseThemeInstance.ThemeItem.of(shade));
      }
    } else {
      // In accessory mode, only an Accessory with a parent target contributes itself. Shades and
      // furniture yield nothing here.
      if (optionable instanceof Accessory) {
        final Accessory accessory = (Accessory) optionable;
        final BaseTarget target = accessory.parentTarget();
        if (target != null) {
          result.add(target, BaseThemeInstance.ThemeItem.of(accessory));
        }
      }
    }
    return result;
  }

  /* GETTERS */

  /**
   * @return the current best option found, or the default option (with id <code>-1</code>) if no valid option found.
   */
  public final Option selected() {
    // Returns the -1 DEFAULT_OPTION until refreshSelection finds at least one valid candidate.
    return selectedCandidate.option;
  }

  /**
   * @return Params of the current best option found.
   */
  public final OptionParams selectedParams() {
    return selectedCandidate.params;
  }

  /**
   * Expects the given candidates to be optimally sorted, which should be done using {@link #initialize()} method
   * after all candidates were added.
   *
   * @param candidates Candidates to register.
   * @throws IllegalStateException if called after {@link #initialize()}.
   */
  public final void addCandidates(final List<Candidate> candidates) {
    // Candidates must all be registered before initialize. Adding later would break the ordering
    // that initialize sets up.
    if (isInitialized) throw new IllegalStateException("Cannot add candidates to an already initialized manager !");
    // Init/Add candidates
    if (this.candidates == null) {
      this.candidates = candidates;
    } else {
      this.candidates.addAll(candidates);
    }
  }

  /**
   * Replaces the target's candidates with this manager's and copies the selection and the
   * initialized flag. The Candidate objects and the selected Option are shared by both managers,
   * not duplicated.
   */
  public final void copyIn(final OptionManager target) {
    target.candidates.clear();
    target.candidates.addAll(candidates);
    target.selectedCandidate = selectedCandidate;
    target.isInitialized = isInitialized;
  }

  /**
   * Returns from/until bounds of current selected option's promo date.
   */
  public final Pair2 currentPromoValidityDates() {
    // Dates are only reported when the merged selection carries a promo price. They come from the
    // merged params, so they may belong to a different candidate than the promo price itself.
    if (this.selected().promoPrice() == null) return new Pair2(null, null);
    return new Pair2(selectedParams().validFrom, selectedParams().validUntil);
  }

  public final boolean hasCandidates() {
    return !candidates.isEmpty();
  }

  /**
   * Marks the manager closed to addCandidates and sorts the registered candidates in their natural
   * order.
   */
  public final void initialize() {
    isInitialized = true;
    Collections.sort(this.candidates);
  }

  public final boolean isInitialized() {
    return isInitialized;
  }

  /**
   * Loops through the list of candidates of this OptionManager, and validates each candidate against the optionManager's
   * associated {@link com.talrerel.osmose.core.model.interfaces.Optionable}
   * in order to find the selected candidate. The {@link Candidate#compareTo(Candidate)} method will be used to find the
   * best candidate in the list.
   * <br/>
   * A Candidate is valid when it's "fields" are fulfilled.
   */
  @SuppressWarnings({"java:S3776", "squid:S134"})
  public final void refreshSelection() {
    // Resetting first means every early return below leaves the -1 default selected instead of a
    // stale earlier result.
    selectedCandidate = DEFAULT_OPTION;
    if (candidates.isEmpty()) {
      return;
    }
    final Catalog catalog = this.optionable.catalog();
    if (catalog == null) return;
    if (!this.optionable.isInConfiguration() && optionable instanceof Accessory) {
      final Accessory accessory = (Accessory) optionable;
      final Configuration workingConfiguration = ((Modifiable) optionable).configuration().copy();
      final Iterable<? extends BasePart> parts = PartsUtils.defaultPartsOnAccessoryLoad(
          workingConfiguration,
          Model.controller().defaultConfigurationCreator(),
          accessory,
          null,
          new ArrayList<>(),
          false,
          ModelConfiguration.isApproximativeAccessoryMatchingEnabled
      );
      for (final BasePart part : parts) {
        workingConfiguration.storeDisplayedPart(part, true);
      }
    } else if (!this.optionable.isInConfiguration() && optionable instanceof Shade) {
      final Shade shade = (Shade) optionable;
      final Configuration workingConfiguration = shade.configuration().copy();
      final Iterable<? extends BasePart> parts = PartsUtils.defaultPartsOnShadeLoad(
          workingConfiguration,
          Model.controller().defaultConfigurationCreator(),
          shade,
          null,
          false,
          AutoApplyMode.DEFAULT
      );
      for (final BasePart part : parts) {
        workingConfiguration.storeDisplayedPart(part, true);
      }
    }
    // Baking useful data
    final Catalog.OptionConfiguration optionConfiguration = catalog.optionConfiguration();
    // Shade references of the optionable, as target, raw reference and id, are built once per
    // refresh and matched against each candidate's shadeReferences list.
    final ThemeItems allShadeItems = themeItemsOf(optionable, true);
    final OccurencesOfList shadeReferences = new OccurencesOfList();
    final Set<Map.Entry<BaseTarget, List<BaseThemeInstance.ThemeItem>>> entries = allShadeItems.themeItems.entrySet();
    for (final Map.Entry<BaseTarget, List<BaseThemeInstance.ThemeItem>> targetListEntry : entries) {
      final BaseTarget target = targetListEntry.getKey();
      for (final BaseThemeInstance.ThemeItem themeItem : targetListEntry.getValue()) {
        shadeReferences.addElementFromOptionable(ItemAndTarget.fromTargetAndValue(target.targetAsString(), themeItem.rawReference(), themeItem.id()));
      }
    }
    // Only the data kinds the catalog asks for are gathered, and each kind is computed once and
    // shared by all candidates.
    final Set<DataToProcess> dataToFetch = optionConfiguration.dataToProcessForOptionManager();
    final ProcessedData data = new ProcessedData();
    for (final DataToProcess datum : dataToFetch) {
      switch (datum) {
        case ALL_ACCESSORIES_THEME_ITEMS:
        case ALL_SHADES_THEME_ITEMS: {
          ThemeItems themeItems = new ThemeItems();
          for (final Optionable optionable : this.optionable.optionablesInConfig()) {
            themeItems.add(themeItemsOf(optionable, datum == DataToProcess.ALL_SHADES_THEME_ITEMS));
          }
          data.put(datum, themeItems);
          break;
        }
        // Every optionable in the configuration except this one is skipped when its own manager
        // has candidates. This one is always included, whether or not it has candidates.
        case NO_CANDIDATES_ACCESSORIES_THEME_ITEMS:
        case NO_CANDIDATES_SHADES_THEME_ITEMS: {
          ThemeItems themeItems = new ThemeItems();
          for (final Optionable optionable : this.optionable.optionablesInConfig()) {
            if (optionable != this.optionable && !optionable.optionManager().candidates.isEmpty()) {
              continue;
            }

            themeItems.add(themeItemsOf(optionable, datum == DataToProcess.NO_CANDIDATES_SHADES_THEME_ITEMS));
          }
          data.put(datum, themeItems);
          break;
        }
        case MODULE_ACCESSORIES_THEME_ITEMS:
        case MODULE_SHADES_THEME_ITEMS: {
          ThemeItems themeItems = new ThemeItems();
          final ModuleManager moduleManager = this.optionable.moduleManager();
          if (moduleManager != null) {
            for (final Optionable optionable : moduleManager.accessoriesAndFurnitureOfModule()) {
              themeItems.add(themeItemsOf(optionable, datum == DataToProcess.MODULE_SHADES_THEME_ITEMS));
            }
          }
          data.put(datum, themeItems);
          break;
        }
        // MY_SHADES reuses the shade items already gathered above instead of gathering them again.
        case MY_ACCESSORIES_THEME_ITEMS:
        case MY_SHADES_THEME_ITEMS:
          data.put(datum, datum == DataToProcess.MY_SHADES_THEME_ITEMS ? allShadeItems : themeItemsOf(optionable, false));
          break;
        case PARENT_ACCESSORIES_THEME_ITEMS:
        case PARENT_SHADES_THEME_ITEMS: {
          data.put(datum, themeItemsOf(this.optionable.parentOptionable(), datum == DataToProcess.PARENT_SHADES_THEME_ITEMS));
          break;
        }
        // Structure shades are the shades on the linked furniture; without one the slot holds
        // empty theme items.
        case STRUCTURE_SHADES_THEME_ITEMS: {
          data.put(datum, themeItemsOf(this.optionable.linkedFurniture(), true));
          break;
        }
        default:
          throw new IllegalArgumentException("Unsupported data to process " + dataToFetch);
      }
    }
    // Candidates bound to a variant are compared with this reference. With no furniture variant
    // the reference is null, so every variant-bound candidate is skipped.
    final FurnitureVariant furnitureVariant = this.optionable.furnitureVariant();
    final String furnitureVariantReference = (furnitureVariant != null ? furnitureVariant.reference() : null);
    final Map<Integer, Catalog.OptionConfiguration.StringFieldContent> needStringValueOfAllAccessories = new HashMap<>();
    // Fills needStringValueOfAllAccessories as a side effect with the fields that
    // preComputeStrings must filter per candidate.
    final Map<Integer, OccurencesOfList> bakedStrings = computeStringValues(catalog, data, needStringValueOfAllAccessories);
    // Scratch map overwritten for each candidate by preComputeStrings, so it is allocated once
    // here.
    final Map<Integer, OccurencesOfList> bakedStringsCopy = new HashMap<>(bakedStrings.size());
    final Map<Integer, Double> bakedNumbers = computeNumberValues(catalog);

    // Checking fields of all the candidates in here
    final List<Candidate> validated = new ArrayList<>();
    // Checks run cheapest first: variant, shade references, then string fields, then number
    // fields. The first failed check skips the candidate.
    for (final Candidate candidate : candidates) {
      final String contextVariant = candidate.params.variant;
      // A candidate without a variant matches any variant.
      if (contextVariant != null && !contextVariant.equals(furnitureVariantReference)) continue;
      final SameItemsRule monopolyRule = optionConfiguration.sameItemsRule(candidate);
      // Shade references use CONTAINS with the candidate's same-items rule, so each listed shade
      // must appear at least as often as the candidate requires.
      if (candidate.params.shadeReferences != null && !operatorResultForList(candidate.params.shadeReferencesAsList, shadeReferences, Catalog.OptionConfiguration.Operator.CONTAINS, monopolyRule)) continue;
      // Must run before areStringFieldsValid, since that check reads the per-candidate values
      // written into bakedStringsCopy.
      preComputeStrings(candidate, needStringValueOfAllAccessories, data, bakedStrings, bakedStringsCopy);
      if (!areStringFieldsValid(optionConfiguration, candidate.params, bakedStringsCopy, monopolyRule)) continue;
      if (!areNumberFieldsValid(optionConfiguration, candidate.params, bakedNumbers)) continue;
      validated.add(candidate);
    }
    selectOption(validated);
    // Identity test against DEFAULT_OPTION: extra actions run only on a merged selection, never on
    // the shared default.
    if (selectedCandidate != DEFAULT_OPTION) {
      if (this.optionable.catalog() != null) {
        final Option option = selectedCandidate.option;
        // Modifications are cleared before the extra actions run on the selected option.
        option.resetModifications();
        for (final Catalog.OptionConfiguration.ExtraAction extraAction : optionConfiguration.allExtraActions()) {
          final BigDecimal price = option.price(null);
          final BigDecimal ecotax = option.ecotax(null);
          switch (extraAction) {
            // Splits the price among the parent's shades that have candidates. For example, price
            // 90 with 3 such shades becomes 30, and the ecotax is divided by 3 too when present.
            // With no parent, no price or zero such shades, nothing changes.
            case CHATEAUDAX_PRICE_MODIFIER:
              if (price == null) break;
              final com.talrerel.osmose.core.model.interfaces.Optionable parent = optionable.parentOptionable();
              if (parent == null) break;
              int shadesWithCandiates = 0;
              for (final Shade shade : parent.shadesOnItem()) {
                if (shade.optionManager().hasCandidates()) shadesWithCandiates++;
              }
              if (shadesWithCandiates <= 0) break;
              final BigDecimal divisor = BigDecimal.valueOf(shadesWithCandiates);
              option.modifyPrice(PriceUtils.divide(price, divisor));
              if (ecotax == null) break;
              option.modifyEcotax(PriceUtils.divide(ecotax, divisor));
              break;
            default: throw new IllegalArgumentException("Unsupported extra action : " + extraAction);
          }
        }
      }
    }
  }

  /**
   * Computes the occurrences of some theme items, restricted by an inclusion or an exclusion set.
   */
  private interface ThemeItemsFilter {
    /**
     * Returns the occurrences of the given items. At most one of included or excluded is non-null
     * when preComputeStrings calls it.
     */
    OccurencesOfList filter(ThemeItems items, Set included, Set excluded);
  }

  /**
   * Inner class responsible for optimizing the fetching of needed data to process.
   * <br/>
   * Each "{@link DataToProcess}" has a corresponding object, and the needed data can be
   * retrieved with each the "as..." methods.
   */
  public static class ProcessedData {
    /**
     * Keyed by data kind. refreshSelection puts a ThemeItems value for each kind the catalog asks
     * for.
     */
    private final Map<DataToProcess, Object> processedData = new HashMap<>();

    private ProcessedData() {}

    /**
     * Unchecked cast. Every value put is a ThemeItems, and a kind never put yields null.
     */
    private ThemeItems asThemeItems(DataToProcess key) {
      return (ThemeItems) processedData.get(key);
    }

    private void put(DataToProcess key, Object value) {
      processedData.put(key, value);
    }
  }

  /**
   * Enum defining each possible data to process in order to get the selected {@link Candidate}.
   */
  public enum DataToProcess {
    /**
     * Each constant names one slot of theme items that refreshSelection can gather: from the whole
     * configuration, the module, the item itself, its parent, the linked furniture (shades only),
     * or the optionables without candidates.
     */
    ALL_ACCESSORIES_THEME_ITEMS,
    ALL_SHADES_THEME_ITEMS,
    MODULE_ACCESSORIES_THEME_ITEMS,
    MODULE_SHADES_THEME_ITEMS,
    MY_ACCESSORIES_THEME_ITEMS,
    MY_SHADES_THEME_ITEMS,
    PARENT_ACCESSORIES_THEME_ITEMS,
    PARENT_SHADES_THEME_ITEMS,
    STRUCTURE_SHADES_THEME_ITEMS,
    NO_CANDIDATES_ACCESSORIES_THEME_ITEMS, NO_CANDIDATES_SHADES_THEME_ITEMS
  }
}
