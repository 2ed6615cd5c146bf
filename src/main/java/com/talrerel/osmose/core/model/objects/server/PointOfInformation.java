package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.interfaces.photos.PhotoableMultiple;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A point of information, with its photos.
 */
public class PointOfInformation
    implements Serializable, Comparable<PointOfInformation>, PhotoableMultiple {

  /**
   * Photos.
   */
  private final List<Photo> photos = new ArrayList<>();
  /**
   * The id of the Point of Information.
   */
  private final long id;
  /**
   * The display name of the Point of Information.
   */
  private final String name;
  /**
   * A description of the Point of Information.
   */
  private final String description;
  /**
   * The catalog id to which the Point of Information is associated.
   */
  private final int catalogId;
  /**
   * A list of scene points of information's ids.
   */
  private final List<String> internalPois;
  /**
   * True once the documents have been filled.
   */
  private boolean areDocumentsFilled;

  /**
   * Constructor.
   *
   * @param id          the Point of Information's id.
   * @param name        the display name of the Point of Information.
   * @param description the description of the Point of Information.
   * @param catalogId   the catalogId of the catalog with which the Point of Information is
   *                    associated.
   * @param associatedPOIS scene's points of information ids.
   */
  public PointOfInformation(
      final long id,
      final String name,
      final String description,
      final int catalogId,
      final List<String> associatedPOIS) {
    // The ids list is kept as passed, not copied, so later changes by the caller show here.
    this.id = id;
    this.name = name;
    this.description = description;
    this.catalogId = catalogId;
    this.internalPois = associatedPOIS;
  }

  public int getCatalogId() {
    return catalogId;
  }

  public String getDescription() {
    return description;
  }

  public List<String> getInternalPois() {
    return internalPois;
  }

  public String getName() {
    return name;
  }

  public long id() {
    return id;
  }

  /**
   * Identity is the id alone; name, description and photos are not compared.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == null || o.getClass() != PointOfInformation.class) return false;
    return ((PointOfInformation) o).id == id;
  }

  @Override
  public int hashCode() {
    return CollectionUtils.hash(0, id);
  }

  // ===== PHOTOABLE IMPLEMENTATION ===== //

  @Override
  public boolean areDocumentsFilled() {
    return areDocumentsFilled;
  }

  /**
   * Type key "pointofinformation" plus the id identify this object's documents.
   */
  @Override
  public Pair2 getFileableInfo() {
    return new Pair2("pointofinformation", id);
  }

  /**
   * Returns the live list; callers add photos to it directly.
   */
  @Override
  public List<Photo> photos() {
    return photos;
  }

  /**
   * One-way flag: nothing here resets it to false.
   */
  @Override
  public void setDocumentsFilled() {
    areDocumentsFilled = true;
  }

  @Override
  public int compareTo(final PointOfInformation otherPOI) {
    return CollectionUtils.compare(id, otherPOI.id);
  }
}
