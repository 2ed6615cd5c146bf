/*
 * Reads one batch entry of a JSON export script into settings held in final fields: output
 * resolution, dimension and reference display modes, an ordered list of camera positions, product
 * selection, accessory and shade options, configuration-id and screenshot-naming styles, and an
 * output folder. All parsing happens in the constructor, which falls back to defaults for absent
 * keys and throws on duplicate camera keys, a resolution missing a side, or a non-numeric fov
 * factor. Product selection is settled there as well: excluded products are removed from the
 * include list, and when configuration ids are given they are filtered against those lists and
 * numbered, and then the lists are emptied. Only cameraIndex and enabled are non-final, for the
 * caller that steps through cameras and decides whether filters apply.
 */
package app.export2;

import app.camera.CameraPose;
import app.geometry.IntPoint;
import app.json.JsonNode;
import app.json.JsonNodeType;
import vector.Vector32;
import com.talrerel.osmose.core.model.enums.enums_3d.DimensionDisplayMode;
import com.talrerel.osmose.core.model.enums.references.ReferencesMode;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class BatchConfig {
  public final IntPoint resolution;
  public final DimensionDisplayMode dimensionsMode;
  public final ReferencesMode referenceMode;
  /**
   * CameraPosition entries in the order given under camera_positions; each naming key is unique
   * within this batch.
   */
  public final ArrayList cameraPositions;
  /**
   * Index into cameraPositions of the camera in use; starts at 0 and is read by
   * BatchScript.getCurrentCamera, which falls back to the model's camera once the index reaches
   * the list size.
   */
  public int cameraIndex;
  public final Integer productsLimit;
  public final ArrayList productsToInclude;
  public final ArrayList productsToExclude;
  /**
   * ConfigurationIdScriptInfo entries built from configuration_ids that survived filtering,
   * numbered from 1.
   */
  public final ArrayList products;
  public final boolean includeAccessoriesPossibilities;
  public final boolean includeAccessorySimplest;
  public final boolean includeAccessoriesCombinatorics;
  public final ArrayList accessoriesToInclude;
  public final ArrayList accessoriesToExclude;
  public final boolean accessoriesIncludeDefaults;
  public final boolean accessoriesOnlyFirstModule;
  public final boolean includeShadePossibilities;
  public final boolean includeShadeCombinatorics;
  public final ArrayList shadesToInclude;
  public final ArrayList shadesToExclude;
  public final ConfigurationConverter.ConfigurationIdStyle configurationIdStyle;
  public final String namingStyle;
  public final String folder;
  /**
   * Not set by the constructor, so it starts false; hasFilters reports true while it is false.
   */
  public boolean enabled;

  public BatchConfig(JsonNode json) {
    JsonNode resolutionNode = json.getChild("resolution");
    IntPoint resolution;
    // When a resolution node is present, both width and height must be given;
    // Intrinsics.checkNotNull fails on a missing one.
    if (resolutionNode != null) {
      Integer widthValue = resolutionNode.getChildInteger("width");
      Intrinsics.checkNotNull(widthValue);
      int width = widthValue;
      Integer heightValue = resolutionNode.getChildInteger("height");
      Intrinsics.checkNotNull(heightValue);
      resolution = new IntPoint(width, heightValue);
    } else {
      resolution = null;
    }

    // For example width 0 with height 1080 leaves resolution null, so BatchScript enqueues no
    // screenshot size for this batch.
    if (resolution != null) {
      int x = resolution.x;
      int y = resolution.y;
      // A resolution without a positive size is ignored
      resolution = x > 0 && y > 0 ? resolution : null;
    }

    this.resolution = resolution;
    JsonNode dimensionsNode = json.getChild("dimensions_mode");
    String attribute;
    if (dimensionsNode != null) {
      attribute = dimensionsNode.getAttribute();
    } else {
      attribute = null;
    }

    DimensionDisplayMode dimensionsMode;
    if (attribute != null) {
      // The hash check only narrows the candidates and equals decides: "city_furniture" maps to
      // CITY_FURNITURE, "classic" to BOX, and any other or absent value leaves dimensionsMode
      // null.
      switch (attribute.hashCode()) {
        case -1916640738:
          if (attribute.equals("city_furniture")) {
            dimensionsMode = DimensionDisplayMode.CITY_FURNITURE;
          } else {
            dimensionsMode = null;
          }
          break;
        case 853620882:
          if (attribute.equals("classic")) {
            dimensionsMode = DimensionDisplayMode.BOX;
          } else {
            dimensionsMode = null;
          }
          break;
        default:
          dimensionsMode = null;
          break;
      }
    } else {
      dimensionsMode = null;
    }

    this.dimensionsMode = dimensionsMode;
    JsonNode referenceNode = json.getChild("reference_mode");
    if (referenceNode != null) {
      attribute = referenceNode.getAttribute();
    } else {
      attribute = null;
    }

    // Only the exact value "stressless" selects STRESSLESS; everything else, including an absent
    // node, stays DEFAULT.
    ReferencesMode referenceMode = ReferencesMode.DEFAULT;
    if (attribute != null && attribute.hashCode() == -673187507 && attribute.equals("stressless")) {
      referenceMode = ReferencesMode.STRESSLESS;
    }

    this.referenceMode = referenceMode;
    this.cameraPositions = new ArrayList();
    // Keys seen so far in this batch, used to reject a naming key that repeats across cameras.
    Set keys = new LinkedHashSet();
    JsonNode camerasNode = json.getChild("camera_positions");
    if (camerasNode != null) {
      List cameraList = camerasNode.getArray();
      if (cameraList != null) {
        Iterator cameraIterator = cameraList.iterator();

        while (cameraIterator.hasNext()) {
          JsonNode camera = (JsonNode) cameraIterator.next();
          JsonNode namingNode = camera.getChild("naming_key");
          String key;
          if (namingNode != null) {
            attribute = namingNode.getAttribute();
            // A missing naming_key, or one without a value, becomes the empty string, so two
            // unnamed cameras also count as a duplicate and throw.
            key = attribute == null ? "" : attribute;
          } else {
            key = "";
          }

          if (keys.contains(key)) {
            throw new IllegalArgumentException("You cannot use the same camera key multiple times since it's used to differentiate the same product in multiple angles.");
          }

          keys.add(key);
          ArrayList positions = this.cameraPositions;
          Number value = camera.getChildFloat("horizontal_angle");
          Number number;
          if (value != null) {
            number = value;
          } else {
            number = 0.0F;
          }

          // The horizontal angle is the first CameraPose argument and the vertical angle the
          // second; the angles, distance and all three offsets default to 0 when absent.
          float angleY = number.floatValue();
          value = camera.getChildFloat("vertical_angle");
          if (value != null) {
            number = value;
          } else {
            number = 0.0F;
          }

          float angleX = number.floatValue();
          value = camera.getChildFloat("distance");
          if (value != null) {
            number = value;
          } else {
            number = 0.0F;
          }

          float distance = number.floatValue();
          Vector32 offset = Vector32.ZERO;
          JsonNode offsetNode = camera.getChild("offset_horizontal");
          Number offsetValue;
          if (offsetNode != null) {
            offsetValue = offsetNode.getFloat();
            if (offsetValue == null) {
              offsetValue = 0.0F;
            }
          } else {
            offsetValue = 0.0F;
          }

          float offsetHorizontal = offsetValue.floatValue();
          offsetNode = camera.getChild("offset_vertical");
          if (offsetNode != null) {
            offsetValue = offsetNode.getFloat();
            if (offsetValue == null) {
              offsetValue = 0.0F;
            }
          } else {
            offsetValue = 0.0F;
          }

          float offsetVertical = offsetValue.floatValue();
          offsetNode = camera.getChild("offset_depth");
          if (offsetNode != null) {
            offsetValue = offsetNode.getFloat();
            if (offsetValue == null) {
              offsetValue = 0.0F;
            }
          } else {
            offsetValue = 0.0F;
          }

          float offsetDepth = offsetValue.floatValue();
          // The three offsets form the pose's offset vector in (horizontal, vertical, depth)
          // order.
          CameraPose transform = new CameraPose(angleY, angleX, distance, new Vector32(offsetHorizontal, offsetVertical, offsetDepth));
          JsonNode fovNode = camera.getChild("fov_factor");
          Integer fovFactor;
          String text;
          if (fovNode != null) {
            text = fovNode.getAttribute();
            if (text != null) {
              // A fov_factor that is not an integer string makes Integer.parseInt throw
              // NumberFormatException, which aborts construction of the whole batch.
              fovFactor = Integer.parseInt(text);
            } else {
              fovFactor = null;
            }
          } else {
            fovFactor = null;
          }

          JsonNode locationNode = camera.getChild("targeted_location");
          if (locationNode != null) {
            text = locationNode.getAttribute();
          } else {
            text = null;
          }

          // targeted_location is kept as its raw attribute text, or null when absent.
          positions.add(new CameraPosition(key, transform, fovFactor, text));
        }
      }
    }

    this.cameraIndex = 0;
    // Null when products_limit is absent.
    this.productsLimit = json.getChildInteger("products_limit");
    JsonNode listNode = json.getChild("products_to_include");
    ArrayList values;
    if (listNode != null) {
      values = listNode.getAttributeValues();
    } else {
      values = null;
    }

    if (values == null) {
      values = new ArrayList();
    }

    this.productsToInclude = values;
    listNode = json.getChild("products_to_exclude");
    if (listNode != null) {
      values = listNode.getAttributeValues();
    } else {
      values = null;
    }

    if (values == null) {
      values = new ArrayList();
    }

    this.productsToExclude = values;
    // Removing excluded entries from the include list makes a product named in both lists end up
    // excluded; include [a, b] with exclude [b] leaves include [a].
    Iterator excludedIterator = this.productsToExclude.iterator();

    while (excludedIterator.hasNext()) {
      String item = (String) excludedIterator.next();
      this.productsToInclude.remove(item);
    }

    // Pairs of (output name, configuration id)
    ArrayList configurationIds = null;
    listNode = json.getChild("configuration_ids");
    if (listNode != null) {
      List configurationList = listNode.getArray();
      if (configurationList != null) {
        configurationIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(configurationList, 10));
        Iterator configurationIterator = configurationList.iterator();

        while (configurationIterator.hasNext()) {
          JsonNode node = (JsonNode) configurationIterator.next();
          Pair pair;
          // An entry may be a bare string, taken as the id with no output name, or an object whose
          // config_id (empty when missing) and optional output_name are read.
          if (node.type == JsonNodeType.ATTRIBUTE) {
            attribute = node.getAttribute();
            if (attribute == null) {
              attribute = "";
            }

            pair = new Pair((Object) null, attribute);
          } else {
            attribute = node.getChildAttributeOrEmpty("config_id");
            String outputName = node.getChildAttribute("output_name");
            pair = new Pair(outputName, attribute);
          }

          configurationIds.add(pair);
        }
      }
    }

    // Computed before filtering, so it is true whenever configuration_ids lists at least one
    // entry, even if every entry is dropped below.
    boolean isFilterConfiguration = configurationIds != null ? !configurationIds.isEmpty() : false;
    ArrayList configurations;
    if (configurationIds != null) {
      ArrayList filtered = new ArrayList();
      Iterator filterIterator = configurationIds.iterator();

      while (filterIterator.hasNext()) {
        Pair element = (Pair) filterIterator.next();
        boolean kept;
        try {
          // The second element of the parsed id is treated as the product; a non-empty include
          // list acts as a whitelist and overrides the exclude list, otherwise only products on
          // the exclude list are dropped.
          String product = (String) ConfigurationConverter.readProductCatalogAndReference((String) element.getSecond()).second;
          if (this.productsToInclude.isEmpty() ^ true) {
            kept = this.productsToInclude.contains(product);
          } else if (this.productsToExclude.isEmpty() || !this.productsToExclude.contains(product)) {
            kept = true;
          } else {
            kept = false;
          }
        } catch (Throwable e) {
          // Unreadable configuration ids are skipped
          kept = false;
        }

        if (kept) {
          filtered.add(element);
        }
      }

      ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
      // The index counts only entries that passed the filter, so for ids A, B, C where B is
      // dropped, A gets 1 and C gets 2.
      int index = 0;

      for (Iterator mapIterator = filtered.iterator(); mapIterator.hasNext(); ++index) {
        Object item = mapIterator.next();
        // The index turns negative only after passing Integer.MAX_VALUE entries, where
        // throwIndexOverflow stops the loop.
        if (index < 0) {
          CollectionsKt.throwIndexOverflow();
        }

        Pair pair = (Pair) item;
        String outputName = (String) pair.getFirst();
        String id = (String) pair.getSecond();
        // Positions are numbered from 1
        mapped.add(new ConfigurationIdScriptInfo(id, index + 1, outputName));
      }

      configurations = (ArrayList) CollectionsKt.toMutableList(mapped);
    } else {
      configurations = new ArrayList();
    }

    this.products = configurations;
    // Once explicit configuration ids drive the batch, the product include and exclude lists are
    // emptied, so hasFilters then depends on products alone.
    if (isFilterConfiguration) {
      this.productsToInclude.clear();
      this.productsToExclude.clear();
    }

    JsonNode optionNode = json.getChild("include_accessories_possibilities");
    Boolean flag;
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    // Each boolean option defaults to false when its key is absent or has no boolean value, except
    // accessories_include_defaults.
    this.includeAccessoriesPossibilities = flag != null ? flag : false;
    optionNode = json.getChild("includeAccessorySimplest");
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    this.includeAccessorySimplest = flag != null ? flag : false;
    optionNode = json.getChild("include_accessories_combinatorics");
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    this.includeAccessoriesCombinatorics = flag != null ? flag : false;
    optionNode = json.getChild("accessories_to_include");
    if (optionNode != null) {
      values = optionNode.getAttributeValues();
    } else {
      values = null;
    }

    if (values == null) {
      values = new ArrayList();
    }

    this.accessoriesToInclude = values;
    optionNode = json.getChild("accessories_to_exclude");
    if (optionNode != null) {
      values = optionNode.getAttributeValues();
    } else {
      values = null;
    }

    if (values == null) {
      values = new ArrayList();
    }

    this.accessoriesToExclude = values;
    optionNode = json.getChild("accessories_include_defaults");
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    // Defaults to true, unlike the other flags.
    this.accessoriesIncludeDefaults = flag != null ? flag : true;
    optionNode = json.getChild("accessories_only_first_module");
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    this.accessoriesOnlyFirstModule = flag != null ? flag : false;
    optionNode = json.getChild("include_shade_possibilities");
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    this.includeShadePossibilities = flag != null ? flag : false;
    optionNode = json.getChild("include_shade_combinatorics");
    if (optionNode != null) {
      flag = optionNode.getBoolean();
    } else {
      flag = null;
    }

    this.includeShadeCombinatorics = flag != null ? flag : false;
    optionNode = json.getChild("shades_to_include");
    if (optionNode != null) {
      values = optionNode.getAttributeValues();
    } else {
      values = null;
    }

    if (values == null) {
      values = new ArrayList();
    }

    this.shadesToInclude = values;
    optionNode = json.getChild("shades_to_exclude");
    if (optionNode != null) {
      values = optionNode.getAttributeValues();
    } else {
      values = null;
    }

    if (values == null) {
      values = new ArrayList();
    }

    this.shadesToExclude = values;
    optionNode = json.getChild("configuration_id_style");
    if (optionNode != null) {
      attribute = optionNode.getAttribute();
    } else {
      attribute = null;
    }

    // Any value other than the two recognised names, or no value, yields CLASSIC.
    ConfigurationConverter.ConfigurationIdStyle style;
    if (attribute != null) {
      switch (attribute.hashCode()) {
        case -934039389:
          if (attribute.equals("simplified_matching_references")) {
            style = ConfigurationConverter.ConfigurationIdStyle.SIMPLIFIED_MATCHING_REFERENCE;
          } else {
            style = ConfigurationConverter.ConfigurationIdStyle.CLASSIC;
          }
          break;
        case 578806794:
          if (attribute.equals("matching_references")) {
            style = ConfigurationConverter.ConfigurationIdStyle.MATCHING_REFERENCE;
          } else {
            style = ConfigurationConverter.ConfigurationIdStyle.CLASSIC;
          }
          break;
        default:
          style = ConfigurationConverter.ConfigurationIdStyle.CLASSIC;
          break;
      }
    } else {
      style = ConfigurationConverter.ConfigurationIdStyle.CLASSIC;
    }

    this.configurationIdStyle = style;
    optionNode = json.getChild("screenshot_naming");
    String upperNaming;
    if (optionNode != null) {
      attribute = optionNode.getAttribute();
      if (attribute != null) {
        // Upper-casing with a fixed English locale makes the match case-insensitive regardless of
        // the default locale; for example "naming_mdm" becomes NAMING_MDM.
        Locale locale = Locale.ENGLISH;
        upperNaming = attribute.toUpperCase(locale);
      } else {
        upperNaming = null;
      }
    } else {
      upperNaming = null;
    }

    // Unrecognised or absent names keep NAMING_DEFAULT, so the stored value is always one of the
    // six constants written here.
    String namingStyle = "NAMING_DEFAULT";
    if (upperNaming != null) {
      switch (upperNaming.hashCode()) {
        case -2095925636:
          if (upperNaming.equals("NAMING_FLAT_REFERENCE")) {
            namingStyle = "NAMING_FLAT_REFERENCE";
          }
          break;
        case -1588298694:
          if (upperNaming.equals("NAMING_MDM_NO_X")) {
            namingStyle = "NAMING_MDM_NO_X";
          }
          break;
        case -246355617:
          if (upperNaming.equals("NAMING_MDM")) {
            namingStyle = "NAMING_MDM";
          }
          break;
        case 153360404:
          if (upperNaming.equals("NAMING_INCLUDE_SHADES")) {
            namingStyle = "NAMING_INCLUDE_SHADES";
          }
          break;
        case 939283508:
          if (upperNaming.equals("NAMING_REFERENCE")) {
            namingStyle = "NAMING_REFERENCE";
          }
          break;
        default:
          break;
      }
    }

    this.namingStyle = namingStyle;
    optionNode = json.getChild("folder");
    String folder;
    if (optionNode != null) {
      folder = optionNode.getAttribute();
    } else {
      folder = null;
    }

    // Null when no folder is configured.
    this.folder = folder;
  }

  /**
   * Returns the list held by the config itself, so changes through it affect the config; it is
   * empty once configuration ids were given.
   */
  public static final List getProductsToExclude(BatchConfig config) {
    return config.productsToExclude;
  }

  /**
   * While disabled this always reports true; when enabled it is true only if the include list or
   * the numbered products list has entries, so an exclude list alone does not count.
   */
  public final boolean hasFilters() {
    return this.enabled ? this.productsToInclude.isEmpty() ^ true || this.products.isEmpty() ^ true : true;
  }
}
