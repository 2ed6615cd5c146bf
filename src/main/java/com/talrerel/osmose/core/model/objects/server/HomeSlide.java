/*
 * Base for home-screen slides, each holding an id, a display position and one attached photo.
 * Subclasses supply getType, which both hashCode and compareTo call. Two slides are equal only
 * when their runtime classes and ids both match.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import com.talrerel.osmose.core.model.enums.home_slides.HomeSlideType;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;

import java.io.Serializable;

/**
 * This is an abstract class that represents a Home Slide and implements Serializable, Comparable<HomeSlide>
 * and PhotoableSingle interfaces. It has an id and a position as attributes and a photo attribute.
 */
public abstract class HomeSlide implements Serializable, Comparable<HomeSlide>, PhotoableSingle {

    private final long id;
    private final int position;

    private Photo photo;
    private boolean areDocumentsFilled;

    public HomeSlide(final long id, final int position) {
        this.id = id;
        this.position = position;
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o.getClass() != this.getClass()) return false;
        HomeSlide c2 = (HomeSlide) o;
        return c2.id() == id();
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = CollectionUtils.hash(hash, id);
        // Including the type in the hash lines up with the class check in equals, since slides of
        // different classes are never equal.
        hash = CollectionUtils.hash(hash, getType());
        return hash;
    }

    public long id() {
        return id;
    }

    @Override
    public Photo photo() {
        return photo;
    }

    @Override
    public void setDocumentsFilled() {
        this.areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public abstract HomeSlideType getType();

    @Override
    public int compareTo(HomeSlide that) {
        int r = CollectionUtils.compare(this.id, that.id);
        if (r == 0) {
            r = CollectionUtils.compare(this.getType().ordinal(), that.getType().ordinal());
        }
        // Only the same id and type yield 0; otherwise the position decides the order.
        if (r == 0) {
            return r;
        }
        int positionComparison = CollectionUtils.compare(this.position, that.position);
        // Equal positions fall back to the id/type result. For example, ids 3 and 5 at positions 2
        // and 1 give a positive value, so slide 5 comes first despite its larger id.
        return (positionComparison == 0) ? r : positionComparison;
    }
}
