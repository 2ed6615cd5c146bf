/*
 * Holds one catalog video's fixed data (id, name, reference, position and owning catalog), built
 * from a VideoTempData. A thumbnail Photo and a VideoFile are attached afterwards through the
 * setters. Identity rests on the id alone: equals and hashCode use only the id, and compareTo
 * returns zero for equal ids. Otherwise the order follows the owning catalog's video sorting
 * through ItemSorting. The path helpers resolve the attached documents through the model's file
 * service and return null until a photo or video file has been set.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.VideoableSingle;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.io.Serializable;
import java.math.BigDecimal;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

public final class Video implements Serializable, Comparable<Video>, PhotoableSingle, VideoableSingle, ItemSorting.Sortable {
    /**
     * The origin catalog where this belong.
     */
    private final Catalog catalog;

    private final long id;
    private final int position;

    public final String name;
    public final String reference;
    /**
     * Stays false until setDocumentsFilled is called, and nothing in this class sets it back.
     */
    private boolean areDocumentsFilled;
    private Photo photo;
    private VideoFile videoFile;
    /**
     * Null until the catalog reports a video sorting.
     */
    private SortingOrder cachedSorting;

    public Video(final VideoTempData tempData) {
        id = tempData.id;
        name = tempData.name;
        reference = tempData.reference;
        position = tempData.position;
        catalog = tempData.catalog;
    }

    /**
     * Video sorting of the catalog, cached on first use; defaults to name ascending.
     */
    private SortingOrder sortingOrder() {
        // While the catalog has no video sorting, the null result is not cached, so the catalog is
        // asked again on every call. Once a value is found, it is kept for the life of the object.
        if (cachedSorting == null) {
            cachedSorting = catalog.sorting().videos;
        }
        return cachedSorting == null ? SortingOrder.NAME_ASC : cachedSorting;
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    @Override
    public boolean equals(final Object o) {
        // The class check runs first, so null and other types give false. Two Videos with the same
        // id are equal even when their names or files differ.
        if (null == o || o.getClass() != getClass()) { return false; }
        if (o == this) { return true; }
        return ((Video) o).id == id;
    }

    @Override
    public Pair2 getFileableInfo() {
        return new Pair2("video", id);
    }

    @Override
    public int hashCode() {
        return CollectionUtils.hash(0, id);
    }

    @Override
    public Photo photo() {
        return photo;
    }

    public String photoPathOrUrl() {
        if (photo == null) {
            return null;
        }
        return Model.files().filePathOrUrl(photo.asDocument());
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(final Photo photoToSet) {
        photo = photoToSet;
    }

    @Override
    public void setVideo(final VideoFile videoToSet) {
        videoFile = videoToSet;
    }

    @Override
    public String sortingName() {
        return name;
    }

    @Override
    public int sortingPosition() {
        return position;
    }

    /**
     * Every video reports the same zero price, so a price-based sorting gives them nothing to tell
     * apart.
     */
    @Override
    public BigDecimal sortingPrice() {
        return BigDecimal.ZERO;
    }

    @Override
    public String toString() {
        return "Video{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", videoFile=" + videoFile +
            '}';
    }

    @Override
    public VideoFile videoFile() {
        return videoFile;
    }

    public String videoPathOrUrl() {
        if (videoFile == null) {
            return null;
        }
        return Model.files().filePathOrUrl(videoFile.asDocument());
    }

    // Same id means equal; otherwise the catalog sorting decides, with the id order as fallback.
    @Override
    public int compareTo(final Video v) {
        final int idCompare = CollectionUtils.compare(id, v.id);
        if (idCompare != 0) {
            // This is reached only for different ids. The catalog's video sorting is tried first,
            // and it is name ascending when the catalog sets none.
            final int compare = ItemSorting.compare(this, v, sortingOrder());
            if (compare != 0) {
                return compare;
            }
        }
        // This is also the result when ItemSorting ties two videos with different ids, so the id
        // comparison breaks the tie.
        return idCompare;
    }

    @Override
    public String sortingFamily() {
        // Videos have no family grouping, so every video reports the same empty family.
        return "";
    }

    public static class VideoTempData {
        public long id;
        public int position;
        public String name;
        public String reference;
        public Catalog catalog;
    }
}
