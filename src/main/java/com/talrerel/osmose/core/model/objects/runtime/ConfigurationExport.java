package com.talrerel.osmose.core.model.objects.runtime;

import app.text.Strings2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.DirectoryType;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.interfaces.Modelable;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.android.util.AccentMap;

/**
 * Builds the list of export items for a configuration, one for the structure and one per part and
 * 3D target, found recursively.
 */
public class ConfigurationExport implements Serializable {

  private static final String SHADE_PREFIX = "shade_";

  private static final String ACCESSORY_PREFIX = "accessory_";
  private final Configuration configuration;

  /** Wraps export data needed to generate configuration export text files. */
  public static class ExportItem {
    public final Set<String> files = new HashSet<>();
    public final List<String> photos = new ArrayList<>();
    public final String fileName;
    public final String folder;
    public final String photosFolder;
    private final StringBuilder fileContent = new StringBuilder(150);

    private ExportItem(final String folder, final String reference) {
      this.folder = folder;
      this.photosFolder = Strings2.concatStrings(folder, "/_images");
      // Accents are removed from the reference in the file name, while the content keeps the
      // reference as given.
      this.fileName = "__" + AccentMap.normalize(reference) + ".txt";
      this.fileContent.append("item_reference : ").append(reference).append('\n');
    }

    private void addMatchingFor(final String accessory, final String ending) {
      this.fileContent.append(accessory).append(" -> ").append(ending).append('\n');
    }

    public final String fileContent() {
      return this.fileContent.toString();
    }

    public final boolean hasPhotos() {
      return !this.photos.isEmpty();
    }
  }

  private ConfigurationExport(final Configuration configuration) {
    this.configuration = configuration;
  }

  /**
   * Call {@link #generateItems(List, String, Modelable, Long, String, List, String)}
   *
   * @param furnitureReferenceOverride name of the script results folder. If <code>null</code>,
   *     the furniture's internal reference is used, or "noref" when it is empty.
   * @param fallbackFileName file used instead of the structure model, if not <code>null</code>.
   * @param forAccessoryCollection if set, the photo of the first accessory on the root is used
   *     instead of the furniture photos.
   */
  private List<ExportItem> exportData(
      String furnitureReferenceOverride,
      String fallbackFileName,
      final boolean forAccessoryCollection) {
    if (furnitureReferenceOverride == null) {
      if (this.configuration.furniture().internalReference().isEmpty()) {
        furnitureReferenceOverride = "noref";
      } else {
        furnitureReferenceOverride = this.configuration.furniture().internalReference();
      }
    }

    List<Photo> photos;
    if (forAccessoryCollection) {
      // -1 is the parent id for the root, the same id used for the structure in exportData.
      final List<Accessory> accessories = configuration.accessoriesOnParent(-1L);
      if (accessories.isEmpty()) {
        photos = Collections.emptyList();
      } else {
        final Accessory accessory = accessories.get(0);
        if (accessory.photo() != null) {
          photos = new ArrayList<>();
          photos.add(accessory.photo());
        } else {
          photos = Collections.emptyList();
        }
      }
    } else {
      photos = this.configuration.furniture().photos();
    }
    // All export folders are placed under the script results folder named after the furniture
    // reference.
    final String scriptFilePath =
        Model.files().fileFor(DirectoryType.SCRIPT_RESULTS, furnitureReferenceOverride);
    final List<ExportItem> result = new ArrayList<>();
    this.generateItems(
        result,
        this.configuration.structure().getReference(),
        this.configuration.structure(),
        -1L,
        scriptFilePath,
        photos,
        fallbackFileName);

    return result;
  }

  public static List<ExportItem> exportDataFor(
      final Configuration configuration,
      final String furnitureReferenceOverride,
      final String fallbackFileName,
      final boolean forAccessoryCollection) {
    return new ConfigurationExport(configuration)
        .exportData(furnitureReferenceOverride, fallbackFileName, forAccessoryCollection);
  }

  /**
   * @param result Where to add elements recursively.
   * @param currentObjectReference The reference of the object to place in the new {@link
   *     ExportItem}.
   * @param currentObject The object which {@link Modelable#models()} are used to fill the
   *     output.
   * @param parentRelationshipId The relationship whose child parts are exported too; none if <code>null</code>.
   * @param previousFolder The folder of the new {@link ExportItem}.
   * @param photos The photos of the new {@link ExportItem}.
   * @param fallbackFileName If not <code>null</code>, used instead of the structure model file.
   */
  private void generateItems(
      final List<ExportItem> result,
      final String currentObjectReference,
      final Modelable currentObject,
      final Long parentRelationshipId,
      final String previousFolder,
      final List<Photo> photos,
      final String fallbackFileName) {
    // The parts are gathered before the current item is added, so a parent always comes before its
    // children in result.
    final List<BasePart> partsToRecurse = new ArrayList<>();
    if (parentRelationshipId != null) {
      partsToRecurse.addAll(this.configuration.accessoriesOnParent(parentRelationshipId));
      partsToRecurse.addAll(this.configuration.shadesOnParent(parentRelationshipId));
    }

    final ExportItem currentExportItem = new ExportItem(previousFolder, currentObjectReference);
    for (final Document model : currentObject.models()) {
      // Only structure model documents are swapped for the fallback; other documents keep their
      // own files.
      if (fallbackFileName != null
          && model.fileableType().equals("structure")
          && model.fileType().equals("model")) {
        currentExportItem.files.add(fallbackFileName);
      } else {
        currentExportItem.files.add(Model.files().file(model, false));
      }
    }

    // Sorts the list given in place, so a caller's photo list is reordered; children get an empty
    // list.
    Collections.sort(photos);
    for (final Photo photo : photos) {
      currentExportItem.photos.add(Model.files().file(photo.asDocument(), false));
    }

    result.add(currentExportItem);

    for (final BasePart recursedPart : partsToRecurse) {
      final List<String> targetsFor3D = recursedPart.relationship().location().targetsFor3D;

      // Only accessories pass their relationship id down, so shades export no child parts.
      Long originId = null;
      String accessoryOrShade;
      if (recursedPart.partType().equals(ConfigurationPartType.accessory)) {
        originId = recursedPart.relationship().id();
        accessoryOrShade = ACCESSORY_PREFIX;
      } else {
        accessoryOrShade = SHADE_PREFIX;
      }

      // A part with several 3D targets is exported once per target, each in its own folder.
      for (final String targetFor3D : targetsFor3D) {
        final String partTarget = AccentMap.normalize(accessoryOrShade + targetFor3D);
        currentExportItem.addMatchingFor(partTarget, targetFor3D);
        final String folder = Model.files().file(previousFolder, partTarget);
        this.generateItems(
            result,
            recursedPart.reference(),
            recursedPart,
            originId,
            folder,
            Collections.<Photo>emptyList(),
            fallbackFileName);
      }
    }
  }
}
