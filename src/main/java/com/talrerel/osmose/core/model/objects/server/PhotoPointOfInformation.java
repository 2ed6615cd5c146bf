package com.talrerel.osmose.core.model.objects.server;

import app.geometry.IntPoint;

import java.io.Serializable;

/**
 * A point located on a photo.
 */
public class PhotoPointOfInformation implements Serializable, Comparable<PhotoPointOfInformation> {

  /**
   * The id of the PhotoPointOfInformation.
   */
  private final int id;

  /**
   * The point's X.
   */
  private final int x;

  /**
   * The point's Y.
   */
  private final int y;

  /**
   * The furniture to which this point is associated.
   */
  private final int furnitureId;

  /**
   * The trend to which this point is associated.
   */
  private final int trendId;

  /**
   * Constructor.
   *
   * @param id          the id of the PhotoPointOfInformation.
   * @param x           the x point.
   * @param y           the y point.
   * @param furnitureId the furniture to which this point is associated.
   * @param trendId     the trend to which this point is associated.
   */
  public PhotoPointOfInformation(final int id, final int x, final int y, final int furnitureId, final int trendId) {
    this.id = id;
    this.x = x;
    this.y = y;
    this.furnitureId = furnitureId;
    this.trendId = trendId;
  }

  /**
   * Equality, hashing and ordering use the id only; coordinates, furniture and trend are ignored.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == null) return false;
    if (o.getClass() != PhotoPointOfInformation.class) return false;
    return ((PhotoPointOfInformation) o).getId() == this.getId();
  }

  public int getFurnitureId() {
    return furnitureId;
  }

  public int getId() {
    return id;
  }

  /**
   * Builds a new point on each call, so changing it does not move this point.
   */
  public IntPoint getLocation() {
    return new IntPoint(this.x, this.y);
  }

  public int getTrendId() {
    return trendId;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  @Override
  public int hashCode() {
    // The id itself is the hash, consistent with equals.
    return getId();
  }

  @Override
  public int compareTo(final PhotoPointOfInformation photoPointOfInformation) {
    // Boxing only to compare ids; the ordering matches equals.
    return Integer.valueOf(getId()).compareTo(photoPointOfInformation.getId());
  }
}
