/*
 * Wraps a Document and reads its position and url from it. Equality, hashing and ordering all use
 * the position first and then the url. copyWithUrl returns a new Photo wrapping the result of the
 * document's own copyWithUrl.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;

import java.io.Serializable;

/** Represents the photos. */
public final class Photo implements Serializable, Comparable<Photo> {

  private final Document baseDocument;

  public Photo(final Document baseDocument) {
    this.baseDocument = baseDocument;
  }

  public Document asDocument() {
    return baseDocument;
  }

  public Photo copyWithUrl(final String url) {
    return new Photo(baseDocument.copyWithUrl(url));
  }

  @Override
  public boolean equals(final Object o) {
    if (o == null) return false;
    if (o.getClass() != Photo.class) return false;
    final Photo p2 = (Photo) o;
    // Two photos wrapping different documents are still equal when position and url match, which
    // keeps equals consistent with hashCode.
    if (!CollectionUtils.equal(position(), p2.position())) return false;
    return CollectionUtils.equal(url(), p2.url());
  }

  @Override
  public int hashCode() {
    return CollectionUtils.hash(CollectionUtils.hash(0, url()), position());
  }

  public int position() {
    return baseDocument.position();
  }

  public String url() {
    return baseDocument.url();
  }

  @Override
  public int compareTo(final Photo photo) {
    // A null argument sorts before this photo. Otherwise position decides; at equal position a
    // null url sorts first, and two non-null urls use string order, so position 2 with "a" comes
    // before position 2 with "b".
    if (photo == null) return 1;
    int result = Long.compare(position(), photo.position());
    if (result == 0) {
      if (!CollectionUtils.equal(url(), photo.url())) {
        if (url() == null) result = -1;
        else if (photo.url() != null) result = url().compareTo(photo.url());
        else result = 1;
      }
    }
    return result;
  }
}
