/*
 * Stand-in for the content held by the company's back office (what its API under api/v7 serves):
 * a small data set of two catalogues with their categories, items, parts, shades, prices, pictures
 * and 3D models. Records carry the field names that the app's mappers read (app/cache,
 * app/catalog3, app/cache/category, app/media); each change is stamped so that diffs, removed ids
 * and versions are answered from the data.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContentData {

  /** The content paths of APIEndpoint that take diffs, to_remove calls and cached JSON files. */
  public static final List<String> ENDPOINTS = Arrays.asList(
      "accessories", "accessory_categories", "accessory_category_links",
      "accessorization/assembly_configurations", "accessorization/assembly_links",
      "accessorization/locations", "accessorization/location_links", "accessorization/themes",
      "accessorization/theme_links", "catalogs", "catalog_configurations", "catalog_lang_links",
      "categories", "category_capture_links", "collections", "companies", "documents",
      "dressing_configurations", "dressing_links", "dynamic_fields", "furnitures",
      "furniture_variants", "furniture_variant_links", "furniture_video_links", "homepages", "langs",
      "modelable_location_overrides", "options", "option_items", "photo_versions",
      "point_of_informations", "photo_point_of_informations", "predefined_projects",
      "price_configurations", "price_configuration_links", "product_sheet_fields", "product_types",
      "captures", "shades", "shade_categories", "shade_category_links", "shade_types", "structures",
      "tags", "tag_links", "themes", "theme_links", "trends", "videos", "video_versions", "zones",
      "zone_links", "modelable_zone_overrides", "version");

  /** The API version the app accepts (VersionMapper refuses anything above 6). */
  public static final int API_VERSION = 6;

  private final String base;
  private final Map<String, Map<Long, Map<String, Object>>> tables = new LinkedHashMap<>();
  /** Removal time of each removed id, per endpoint. */
  private final Map<String, Map<Long, Long>> removed = new LinkedHashMap<>();
  /** Picture colour (0xRRGGBB) of each picture name, e.g. "shade-101". */
  private final Map<String, Integer> colours = new LinkedHashMap<>();
  /**
   * The items (furnitures). The app's furniture mapper reads the id and several columns under
   * names that its code hides (emptied strings), so it cannot store a served item: the furnitures
   * endpoint serves none, and tests put these records in the app's cache from its visible schema.
   */
  private final Map<Long, Map<String, Object>> items = new LinkedHashMap<>();
  /** The configurator's shade zones (see configurable). */
  private final List<Map<String, Object>> zones = new ArrayList<>();
  /** The wardrobe's profile, outline and anchor files, by file name. */
  private final Map<String, byte[]> files = new LinkedHashMap<>();
  private long revision;
  private long lastUpdate;
  private long documentIds = 1000;

  /** @param base the server's own address, e.g. "http://127.0.0.1:8080/", for file URLs. */
  public ContentData(String base) {
    this.base = base;
    for (String endpoint : ENDPOINTS) {
      tables.put(endpoint, new LinkedHashMap<>());
      removed.put(endpoint, new LinkedHashMap<>());
    }
    long stamp = System.currentTimeMillis() - 86_400_000L;
    fill(stamp);
  }

  // region data set =============================================================================

  private void fill(long at) {
    add(at, "langs", rec("id", 1, "code", "fr", "name", "Français"));
    add(at, "langs", rec("id", 2, "code", "en", "name", "English"));
    add(at, "companies", rec("id", 1, "name", "Duvivier", "display_price", true,
        "visualization_mode", "viewer"));
    add(at, "version", rec("id", 1, "version", API_VERSION, "display_cart", true, "projects", true,
        "display_main_categories", true, "display_poic", true, "display_poii", true,
        "display_primary_button", true, "display_secondary_button", true, "display_wip", false,
        "display_advanced_settings", false, "enable_default_shade_category", true,
        "enable_user_captures", true, "allow_user_captures", true, "ar_on_room", false,
        "interactive_menu", false, "multimeuble", false, "multimeuble_without_room", false,
        "pro_app", false, "enable_i3db_version", false, "enable_poi_hiding", false,
        "marker_url", null, "displayed_marker_url", null, "video_url", null));
    // Home shortcuts: the subtitle's marker gives their type (the barcode scanner, AR).
    add(at, "homepages", rec("id", 1, "name", "Accueil", "position", 1, "shortcuts", list(
        rec("id", 1, "title", "Scanner", "subtitle", "[qr_codes]", "homepage_id", 1, "category_id", null,
            "catalog_id", 1),
        rec("id", 2, "title", "Réalité augmentée", "subtitle", "[ar]", "homepage_id", 1, "category_id", null,
            "catalog_id", 1))));
    picture(at, "homepage", 1, 0x546E7A);
    picture(at, "shortcut", 1, 0x6D4C41);
    picture(at, "shortcut", 2, 0x00897B);

    catalogue(at, 1, "Canapés", "SOFA", 0x1E88E5,
        new String[] {"Canapés droits", "Canapés d'angle"},
        new String[] {"Canapé Alto", "Canapé Bolero", "Canapé Cosy"},
        new double[] {1290, 1590, 2190}, new double[][] {{210, 85, 95}, {240, 90, 100}, {280, 85, 180}},
        new String[] {"Lin naturel", "Velours bleu", "Cuir cognac", "Cuir noir"},
        new int[] {0xD7CCC8, 0x283593, 0xA1662F, 0x212121}, new double[] {0, 90, 250, 290},
        new String[] {"Tissus", "Cuirs"}, new String[] {"Pied chêne", "Pied métal"});
    catalogue(at, 2, "Fauteuils", "ARMC", 0x43A047,
        new String[] {"Fauteuils club", "Fauteuils relax"},
        new String[] {"Fauteuil Club", "Fauteuil Relax", "Fauteuil Lounge"},
        new double[] {690, 990, 1190}, new double[][] {{85, 80, 90}, {90, 105, 95}, {80, 75, 85}},
        new String[] {"Tissu gris", "Tissu vert", "Cuir blanc", "Cuir rouge"},
        new int[] {0x9E9E9E, 0x2E7D32, 0xFAFAFA, 0xC62828}, new double[] {0, 40, 160, 190},
        new String[] {"Tissus", "Cuirs"}, new String[] {"Pied bois", "Repose-pieds"});
    captures(at);
    wardrobe(at);
    options(at);
    assembly(at);
  }

  /**
   * The accessories of "Canapé Alto" (SOFA-1): its assembly offers the catalogue's parts on one
   * location ("Piètement") of its structure's model, with no theme and none added by default; its two
   * parts move to child categories ("Pieds bois", "Pieds métal") of "Pieds", so the category tree has
   * two levels (a category holds either parts or sub-categories, as the app's chooser reads them).
   */
  private void assembly(long at) {
    long assembly = 100, location = 100, model = ((Number) zones.get(0).get("document_id")).longValue();
    items.get(160L).put("accessorization_assembly_id", assembly);
    add(at, "accessory_categories", rec("id", 141, "catalog_id", 1, "parent_id", 140,
        "name", "Pieds bois", "reference", "SOFA-AC11", "position", 1));
    picture(at, "accessory_category", 141, 0x8E24AA);
    add(at, "accessory_category_links", rec("id", 150, "accessory_id", 150, "accessory_category_id", 141));
    tables.get("accessories").get(150L).put("categories", "141");
    add(at, "accessory_categories", rec("id", 142, "catalog_id", 1, "parent_id", 140,
        "name", "Pieds métal", "reference", "SOFA-AC12", "position", 2));
    picture(at, "accessory_category", 142, 0x8E24AA);
    add(at, "accessory_category_links", rec("id", 151, "accessory_id", 151, "accessory_category_id", 142));
    tables.get("accessories").get(151L).put("categories", "142");
    add(at, "accessorization/locations", rec("id", location, "catalog_id", 1, "name", "Piètement",
        "location_type", "female", "internal_id", "feet", "orientation", "bottom", "position", 1, "is_visible_in_recap", true));
    add(at, "accessorization/location_links", rec("id", location, "catalog_id", 1,
        "accessorization_location_id", location, "document_id", model));
    add(at, "accessorization/assembly_configurations", rec("id", location, "catalog_id", 1,
        "accessorization_assembly_id", assembly, "accessorization_location_id", location, "override", true,
        "filterable", false, "auto_apply_everywhere", false, "auto_add", false, "deletable", true));
    // The structure's anchor file: the location's anchor (its internal id) under the model's floor.
    file(at, 100, "anchor", "anchor-100.json", "{\"anchor\": {\"female\": [{\"id\": \"feet\", \"name\": \"Piètement\","
        + " \"location\": [\"feet\"], \"POSITION\": [0, 0, 0], \"ROTATION\": [0, 0, 0, 1]}]}}");
    for (long part = 150; part <= 151; part++) {
      add(at, "accessorization/assembly_links", rec("id", part, "catalog_id", 1,
          "accessorization_assembly_id", assembly, "accessorization_location_id", location, "accessory_id", part));
    }
  }

  /** An option: "Cuir noir" (SOFA-SH4) on "Canapé Alto" (SOFA-1) costs 340 in place of its own price. */
  private void options(long at) {
    add(at, "option_items", rec("id", 1, "catalog_id", 1, "link_type", "shade", "item_reference", "SOFA-SH4",
        "furniture_reference", "SOFA-1"));
    add(at, "options", rec("id", 1, "catalog_id", 1, "option_item_id", 1, "price", 340));
  }

  /**
   * A parametric item: a sliding-door wardrobe made to a niche's size ("Placard Duo", in its own
   * category "Placards" of the first catalogue). Its structure's files: the door outline (its
   * model), the rail profiles (its param documents, told by their names), the anchor file of its
   * doors, and the OBJ outlines that the profiles name by their path under the content folder
   * (bin documents, downloaded beside them).
   */
  private void wardrobe(long at) {
    add(at, "categories", rec("id", 13, "catalog_id", 1, "parent_id", 10, "name", "Placards",
        "short_name", "Placards", "main_category", false, "has_furnitures", true, "position", 3));
    picture(at, "category", 13, 0x8D6E63);
    long structure = 130;
    add(at, "structures", rec("id", structure, "catalog_id", 1, "name", "Placard structure",
        "reference", "WARD-STR", "floor", true, "wall", false, "ceiling", false,
        "included_in_dimensions", true, "move", true, "rotate", true));
    items.put(165L, rec("id", 165, "catalog_id", 1, "name", "Placard Duo", "reference", "WARD-1",
        "short_description", "Placard Duo, portes coulissantes", "price", 890, "starting_price", 890,
        "ecotax", 12.5, "x", 200, "y", 240, "z", 60, "x_overall", 200, "y_overall", 240, "z_overall", 60,
        "weight", 90, "structure_id", structure, "dressing_id", structure, "shade_category_id", 110,
        "categories", list(13L), "position", 4, "popularity", 0, "collision_status", "box", "buyable", true,
        "parametric_width_min", 1000, "parametric_width_max", 3000, "parametric_width_default", 2000,
        "parametric_height_min", 2000, "parametric_height_max", 2600, "parametric_height_default", 2400,
        "parametric_depth_min", 500, "parametric_depth_max", 700, "parametric_depth_default", 600,
        "parametric_door_min_width", 400, "parametric_door_max_width", 600));
    picture(at, "furniture", 165, 0x8D6E63);
    String folder = "structure" + structure + "/"; // the app's folder of the structure's files
    profile(at, structure, "model", "p_door_profile", folder, "0 0", "20 0", "20 40", "0 40"); // mm
    profile(at, structure, "param", "p_railbas", folder, "0 0", "90 0", "90 15", "0 15");
    profile(at, structure, "param", "p_railhaut", folder, "0 0", "90 0", "90 40", "0 40");
    file(at, structure, "anchor", "anchor-" + structure + ".json", ("{\"anchor\": {\"female\": [{\"id\": \"door\","
        + " \"name\": \"Porte\", \"location\": [\"door\"], \"POSITION\": [0, 0, 0], \"ROTATION\": [0, 0, 0, 1]}]}}"));
  }

  /** A profile of the wardrobe: its JSON file (the outline's material and path) and the OBJ outline. */
  private void profile(long at, long structure, String type, String name, String folder, String... points) {
    file(at, structure, type, name + ".param", "{\"materials\": [{\"id\": \"" + name + "\"}], \"path\": \""
        + folder + name + ".obj\"}");
    StringBuilder obj = new StringBuilder("o " + name + "\n");
    for (String point : points) obj.append("v ").append(point).append(" 0\n");
    file(at, structure, "bin", name + ".obj", obj.toString());
  }

  private void file(long at, long structure, String type, String name, String text) {
    byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    files.put(name, bytes);
    add(at, "documents", rec("id", ++documentIds, "type", type, "fileable_type", "structure",
        "fileable_id", structure, "position", 1, "file_url", base + "files.example/models/" + name,
        "file_size", bytes.length));
  }

  /** A served capture: a room's photo with the camera it was taken with, in "Canapés droits". */
  private void captures(long at) {
    add(at, "captures", rec("id", 1, "catalog_id", 1, "name", "Salon", "focal_length", 35,
        "sensor_height", 24, "position_x", 0, "position_y", 1.2, "position_z", 3.5, "rotation_w", 1,
        "rotation_x", 0, "rotation_y", 0, "rotation_z", 0, "position", 1));
    add(at, "category_capture_links", rec("id", 1, "category_id", 11, "capture_id", 1));
    picture(at, "capture", 1, 0xBCAAA4);
  }

  /** One catalogue: a main category with two children, three items, two shade categories, four
   *  shades, one part category with two parts, one structure, pictures and models. */
  private void catalogue(long at, long c, String name, String prefix, int colour,
      String[] children, String[] items, double[] prices, double[][] sizes, String[] shades,
      int[] shadeColours, double[] shadePrices, String[] shadeCategories, String[] parts) {
    long cat0 = c * 10;
    add(at, "catalogs", rec("id", c, "name", name, "description", "Catalogue " + name,
        "company_id", 1, "default_lang_id", 1, "currency", "EUR", "vat", 20,
        "price_display_mode", "with_tax", "measurement_system", "metric", "datasheet", true,
        "primary_category_id", cat0, "price_coefficient", 1, "is_price_stored_with_taxes", true,
        "name_search_enabled", true, "reference_search_enabled", true,
        "furniture_description_tabs", list()));
    picture(at, "catalog", c, colour);
    add(at, "catalog_lang_links", rec("id", c, "catalog_id", c, "lang_id", 1, "fallback_lang_id", 2));
    add(at, "catalog_configurations", rec("id", c, "catalog_id", c, "currency", "EUR"));
    add(at, "trends", rec("id", c, "catalog_id", c, "name", name, "position", c));
    picture(at, "trend", c, colour);

    add(at, "categories", rec("id", cat0, "catalog_id", c, "parent_id", null, "name", name,
        "short_name", name, "main_category", true, "has_furnitures", false, "position", 1));
    picture(at, "category", cat0, colour);
    for (int i = 0; i < children.length; i++) {
      long id = cat0 + i + 1;
      add(at, "categories", rec("id", id, "catalog_id", c, "parent_id", cat0, "name", children[i],
          "short_name", children[i], "main_category", false, "has_furnitures", true,
          "position", i + 1));
      picture(at, "category", id, colour);
    }

    long structure = c * 100;
    add(at, "structures", rec("id", structure, "catalog_id", c, "name", name + " structure",
        "reference", prefix + "-STR", "surface", 2.5, "floor", true, "wall", false, "ceiling", false,
        "included_in_dimensions", true, "move", true, "rotate", true));

    long shadeCat0 = c * 100 + 10;
    for (int i = 0; i < shadeCategories.length; i++) {
      add(at, "shade_categories", rec("id", shadeCat0 + i, "catalog_id", c, "parent_id", null,
          "name", shadeCategories[i], "reference", prefix + "-SC" + (i + 1), "position", i + 1));
      picture(at, "shade_category", shadeCat0 + i, shadeColours[i * 2]);
    }
    for (int i = 0; i < shades.length; i++) {
      long id = c * 100 + 20 + i;
      long category = shadeCat0 + i / 2;
      add(at, "shades", rec("id", id, "catalog_id", c, "name", shades[i],
          "reference", prefix + "-SH" + (i + 1), "price", shadePrices[i], "unit", "m2",
          "surface", 1, "categories", String.valueOf(category), "position", i + 1,
          "is_business_item", true, "description", shades[i]));
      add(at, "shade_category_links", rec("id", id, "shade_id", id, "shade_category_id", category));
      picture(at, "shade", id, shadeColours[i]);
    }

    long accCat = c * 100 + 40;
    add(at, "accessory_categories", rec("id", accCat, "catalog_id", c, "parent_id", null,
        "name", "Pieds", "reference", prefix + "-AC1", "position", 1));
    picture(at, "accessory_category", accCat, 0x8E24AA);
    for (int i = 0; i < parts.length; i++) {
      long id = c * 100 + 50 + i;
      add(at, "accessories", rec("id", id, "catalog_id", c, "name", parts[i],
          "reference", prefix + "-AC" + (i + 1), "price", 30 + 20 * i, "x", 5, "y", 5, "z", 12,
          "categories", String.valueOf(accCat), "is_business_item", true));
      add(at, "accessory_category_links", rec("id", id, "accessory_id", id,
          "accessory_category_id", accCat));
      picture(at, "accessory", id, 0x8E24AA);
      model(at, "accessory", id);
    }

    for (int i = 0; i < items.length; i++) {
      long id = c * 100 + 60 + i;
      long category = cat0 + 1 + (i % children.length);
      double[] size = sizes[i];
      this.items.put(id, rec("id", id, "catalog_id", c, "name", items[i],
          "reference", prefix + "-" + (i + 1), "short_description", items[i] + ", " + name,
          "price", prices[i], "starting_price", prices[i], "ecotax", 12.5, "x", size[0],
          "y", size[1], "z", size[2], "x_overall", size[0], "y_overall", size[1],
          "z_overall", size[2], "weight", 40 + 10 * i, "structure_id", structure,
          "shade_category_id", shadeCat0, "categories", list(category), "position", i + 1,
          "popularity", 3 - i, "collision_status", "box", "buyable", true));
      picture(at, "furniture", id, colour);
    }
    model(at, "structure", structure); // the app takes an item's models from its structure
    configurable(at, c, structure, documentIds, shades.length);
    long video = c * 100 + 70; // the first item's video, its file in files.example/videos
    add(at, "videos", rec("id", video, "catalog_id", c, "name", items[0], "reference", prefix + "-V1", "position", 1));
    add(at, "furniture_video_links", rec("id", video, "furniture_id", c * 100 + 60, "video_id", video));
    add(at, "documents", rec("id", ++documentIds, "type", "videofile", "fileable_type", "video", "fileable_id", video,
        "position", 1, "file_url", base + "files.example/videos/video-" + video + ".mp4", "file_size", PlaceholderArt.mp4().length));
  }

  /**
   * The configurator's data of a catalogue's items (their dressing is their structure): one shade
   * zone on the structure's model (its material), offering the catalogue's shades, dressed in the
   * first by the default theme. The zones and
   * zone_links endpoints serve none: their mappers read keys that the app's code hides (emptied
   * strings), so {@link #zones()} hands them (with their link's document) to the tests, which
   * store them as they store the items.
   */
  private void configurable(long at, long c, long structure, long modelDocument, int shades) {
    long zone = c * 100 + 70;
    for (Map<String, Object> item : items.values()) {
      if (((Number) item.get("structure_id")).longValue() == structure) item.put("dressing_id", structure);
    }
    zones.add(rec("id", zone, "name", "Revêtement", "material_ids", list("structure-" + structure),
        "position", 1, "is_visible_in_recap", true, "document_id", modelDocument));
    add(at, "dressing_configurations", rec("id", zone, "catalog_id", c, "dressing_id", structure,
        "zone_id", zone, "override", true, "filterable", false, "auto_apply_everywhere", false,
        "auto_add", true));
    // The default theme dresses the zone in the first shade.
    add(at, "themes", rec("id", zone, "catalog_id", c, "name", "Standard", "reference", "TH-" + zone,
        "price", 0, "is_default", true, "dressing_id", structure, "position", 1));
    add(at, "theme_links", rec("id", zone, "catalog_id", c, "theme_id", zone, "zone_id", zone,
        "shade_id", c * 100 + 20));
    for (int i = 0; i < shades; i++) {
      shadeModel(at, c * 100 + 20 + i);
      add(at, "dressing_links", rec("id", zone * 10 + i, "catalog_id", c, "dressing_id", structure,
          "zone_id", zone, "shade_id", c * 100 + 20 + i));
    }
  }

  private void picture(long at, String fileableType, long id, int colour) {
    String name = fileableType + "-" + id;
    colours.put(name, colour);
    add(at, "documents", rec("id", ++documentIds, "type", "photo", "fileable_type", fileableType,
        "fileable_id", id, "position", 1, "file_url", base + "files.example/pictures/" + name + ".png",
        "file_size", PlaceholderArt.png(colour).length));
  }

  private void model(long at, String fileableType, long id) {
    String name = fileableType + "-" + id;
    add(at, "documents", rec("id", ++documentIds, "type", "model", "fileable_type", fileableType,
        "fileable_id", id, "position", 1, "file_url", base + "files.example/models/" + name + ".bm3",
        "file_size", modelFile(name).length));
  }

  /** A shade's material, which the app loads as a model document: a G3DJ material list. */
  private void shadeModel(long at, long id) {
    String name = "shade-" + id;
    add(at, "documents", rec("id", ++documentIds, "type", "model", "fileable_type", "shade",
        "fileable_id", id, "position", 1, "file_url", base + "files.example/models/" + name + ".g3dj",
        "file_size", shadeFile(name).length));
  }

  /** The G3DJ material list of a shade name such as "shade-120" (its picture's colour on every
   *  material it is applied to), or null when the data has no such shade. */
  public synchronized byte[] shadeFile(String name) {
    Integer colour = colours.get(name);
    if (colour == null) return null;
    String rgb = ((colour >> 16) & 255) / 255f + ", " + ((colour >> 8) & 255) / 255f + ", " + (colour & 255) / 255f;
    return ("{\"version\": [2, 0], \"materials\": [{\"id\": [], \"type\": \"Phong\", \"diffuse\": [" + rgb
        + "]}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }

  // endregion

  // region queries ==============================================================================

  public synchronized boolean has(String endpoint) {
    return tables.containsKey(endpoint);
  }

  /**
   * The records of an endpoint changed after {@code since} (0 for all), restricted to the given
   * catalogues for records that belong to one.
   */
  public synchronized List<Map<String, Object>> list(String endpoint, Set<Long> catalogs, long since) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> record : tables.get(endpoint).values()) {
      if (((Number) record.get("updated_at")).longValue() <= since) continue;
      Object catalog = "catalogs".equals(endpoint) ? record.get("id") : record.get("catalog_id");
      if (catalog != null && !catalogs.contains(((Number) catalog).longValue())) continue;
      out.add(new LinkedHashMap<>(record));
    }
    return out;
  }

  /**
   * Of the given ids, those that the data no longer holds: removed after {@code since}, or never
   * known to it.
   */
  public synchronized List<Long> removedAmong(String endpoint, Collection<Long> ids, long since) {
    List<Long> out = new ArrayList<>();
    Map<Long, Long> removals = removed.get(endpoint);
    for (Long id : ids) {
      if (tables.get(endpoint).containsKey(id)) continue;
      Long when = removals.get(id);
      if (when == null || when > since) out.add(id);
    }
    return out;
  }

  /** The version record, with the data's revision and last change. */
  public synchronized Map<String, Object> version(boolean refresh) {
    Map<String, Object> version = new LinkedHashMap<>(tables.get("version").get(1L));
    version.put("data_revision", revision);
    version.put("last_update_date", lastUpdate);
    version.put("refresh", refresh);
    return version;
  }

  /** The zones with their link's document_id, which the app cannot store (see configurable). */
  public synchronized List<Map<String, Object>> zones() {
    return new ArrayList<>(zones);
  }

  /** The items, which the furnitures endpoint does not serve (see {@link #items}). */
  public synchronized List<Map<String, Object>> items() {
    return new ArrayList<>(items.values());
  }

  public synchronized Set<Long> catalogIds() {
    return new java.util.TreeSet<>(tables.get("catalogs").keySet());
  }

  public synchronized long lastUpdate() {
    return lastUpdate;
  }

  // endregion

  // region changes (the back office editing its content) ========================================

  /** Adds or replaces a record (it must hold an "id"); later diffs return it. */
  public synchronized void put(String endpoint, Map<String, Object> record) {
    add(System.currentTimeMillis(), endpoint, new LinkedHashMap<>(record));
  }

  /** Removes a record; later to_remove calls report its id. */
  public synchronized boolean remove(String endpoint, long id) {
    if (tables.get(endpoint).remove(id) == null) return false;
    long now = System.currentTimeMillis();
    removed.get(endpoint).put(id, now);
    revision++;
    lastUpdate = Math.max(lastUpdate, now);
    return true;
  }

  private void add(long at, String endpoint, Map<String, Object> record) {
    Map<Long, Map<String, Object>> table = tables.get(endpoint);
    if (table == null) throw new IllegalArgumentException("Unknown endpoint " + endpoint);
    long id = ((Number) record.get("id")).longValue();
    record.put("updated_at", at);
    table.put(id, record);
    removed.get(endpoint).remove(id);
    revision++;
    lastUpdate = Math.max(lastUpdate, at);
  }

  // endregion

  // region files ================================================================================

  /** The PNG of a picture name such as "furniture-160", or null when the data has none. */
  public synchronized byte[] pictureFile(String name) {
    Integer colour = colours.get(name);
    return colour == null ? null : PlaceholderArt.png(colour);
  }

  /** A wardrobe file of a name such as "p_railbas.param", or null. */
  public synchronized byte[] file(String name) {
    return files.get(name);
  }

  /** The placeholder model of a name such as "structure-100", sized from the dimensions of the
   *  structure's first item ("accessory-150": a part's, from its own), or null when the data has no
   *  such structure or part. */
  public synchronized byte[] modelFile(String name) {
    int dash = name.lastIndexOf('-');
    Map<String, Object> part = name.startsWith("accessory-") ? tables.get("accessories").get(Long.valueOf(name.substring(dash + 1))) : null;
    if (part != null) return PlaceholderArt.box(name, number(part, "x") / 100, number(part, "y") / 100, number(part, "z") / 100);
    if (dash < 0 || !name.startsWith("structure-")) return null;
    Map<String, Object> item = null;
    try {
      long structure = Long.parseLong(name.substring(dash + 1));
      for (Map<String, Object> i : items.values()) if (item == null && number(i, "structure_id") == structure) item = i;
    } catch (NumberFormatException e) {
      return null;
    }
    if (item == null) return null;
    return PlaceholderArt.box(name, number(item, "x") / 100, number(item, "y") / 100,
        number(item, "z") / 100);
  }

  private static double number(Map<String, Object> record, String key) {
    Object value = record.get(key);
    return value instanceof Number ? ((Number) value).doubleValue() : 1;
  }

  // endregion

  static Map<String, Object> rec(Object... pairs) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
    return map;
  }

  static List<Object> list(Object... values) {
    return new ArrayList<>(Arrays.asList(values));
  }
}
