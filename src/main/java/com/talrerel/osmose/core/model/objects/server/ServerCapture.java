package com.talrerel.osmose.core.model.objects.server;

import app.geometry.Rotation;
import app.geometry.Vec3;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.category_child.ChildType;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.Capture;

import java.math.BigDecimal;

import app.android.util.Pair2;

/**
 * A server capture: a photo and its camera metadata.
 */
public class ServerCapture extends CategoryChild implements Capture, PhotoableSingle{

    private final String description;

    /**
     * The focal length of the capture.
     */
    private final BigDecimal focalLength;

    /**
     * The sensor height of the capture.
     */
    private final BigDecimal sensorHeight;

    /**
     * The x position of the capture.
     */
    private final BigDecimal positionX;

    /**
     * The y position of the capture.
     */
    private final BigDecimal positionY;

    /**
     * The z position of the capture.
     */
    private final BigDecimal positionZ;

    /**
     * The w rotation of the capture.
     */
    private final BigDecimal rotationW;

    /**
     * The x rotation of the capture.
     */
    private final BigDecimal rotationX;

    /**
     * The y rotation of the capture.
     */
    private final BigDecimal rotationY;

    /**
     * The z rotation of the capture.
     */
    private final BigDecimal rotationZ;

    /**
     * True once the documents have been filled.
     */
    private boolean areDocumentsFilled;

    private Photo photo;

    public ServerCapture(final ServerCaptureTempData tempData) {
        super(ChildType.SERVER_CAPTURE, tempData);
        this.description = tempData.description;
        // Missing camera values become zero, so position(), rotation() and the getters never meet
        // null.
        this.focalLength = tempData.focalLength == null ? BigDecimal.ZERO : tempData.focalLength;
        this.sensorHeight = tempData.sensorHeight == null ? BigDecimal.ZERO : tempData.sensorHeight;
        this.positionX = tempData.positionX == null ? BigDecimal.ZERO : tempData.positionX;
        this.positionY = tempData.positionY == null ? BigDecimal.ZERO : tempData.positionY;
        this.positionZ = tempData.positionZ == null ? BigDecimal.ZERO : tempData.positionZ;
        // With every rotation part missing, rotation() gets all zeros, not an identity quaternion.
        this.rotationW = tempData.rotationW == null ? BigDecimal.ZERO : tempData.rotationW;
        this.rotationX = tempData.rotationX == null ? BigDecimal.ZERO : tempData.rotationX;
        this.rotationY = tempData.rotationY == null ? BigDecimal.ZERO : tempData.rotationY;
        this.rotationZ = tempData.rotationZ == null ? BigDecimal.ZERO : tempData.rotationZ;


    }

    public String description() {
        return this.description;
    }

    public BigDecimal focalLength() {
        return this.focalLength;
    }

    /**
     * Type key "capture" plus the id identify this capture's documents.
     */
    @Override
    public Pair2 getFileableInfo() {
        return new Pair2("capture", id());
    }

    public BigDecimal sensorHeight() {
        return this.sensorHeight;
    }

    /**
     * Narrowed from BigDecimal to float for geometry, so precision beyond float is lost.
     */
    public Vec3 position() {
        return new Vec3(this.positionX.floatValue(), this.positionY.floatValue(), this.positionZ.floatValue());
    }

    public Rotation rotation() {
        // Built in x, y, z, w order, while the fields are declared w first.
        return new Rotation(this.rotationX.floatValue(), this.rotationY.floatValue(), this.rotationZ.floatValue(), this.rotationW.floatValue());
    }

    public static class ServerCaptureTempData extends CategoryChild.CategoryChildTempData {

        public String description;

        /**
         * The focal length of the capture.
         */
        public BigDecimal focalLength;

        /**
         * The sensor height of the capture.
         */
        public BigDecimal sensorHeight;

        /**
         * The x position of the capture.
         */
        public BigDecimal positionX;

        /**
         * The y position of the capture.
         */
        public BigDecimal positionY;

        /**
         * The z position of the capture.
         */
        public BigDecimal positionZ;

        /**
         * The w rotation of the capture.
         */
        public BigDecimal rotationW;

        /**
         * The x rotation of the capture.
         */
        public BigDecimal rotationX;

        /**
         * The y rotation of the capture.
         */
        public BigDecimal rotationY;

        /**
         * The z rotation of the capture.
         */
        public BigDecimal rotationZ;
    }

    @Override
    public boolean areDocumentsFilled() {
        return this.areDocumentsFilled;
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public Photo photo() {
        return photo;
    }

    @Override
    public void setPhoto(final Photo photo) {
        this.photo = photo;
    }

    /**
     * Null when no photo is set. This gives the file from the file store; mainPhoto gives a local
     * path or a url.
     */
    @Override
    public String photoToDisplay() {
        return photo != null ? Model.files().file(photo.asDocument()) : null;
    }

    @Override
    public String mainPhoto() {
        return photo != null ? Model.files().filePathOrUrl(photo.asDocument()) : null;
    }

    /**
     * Captures are never highlighted.
     */
    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public SortingOrder sortingOrder(final ItemSorting itemSorting) {
        return itemSorting.serverCaptures;
    }

    /**
     * Captures carry no price; zero keeps them in price sorts.
     */
    @Override
    public BigDecimal sortingPrice() {
        return BigDecimal.ZERO;
    }
}
