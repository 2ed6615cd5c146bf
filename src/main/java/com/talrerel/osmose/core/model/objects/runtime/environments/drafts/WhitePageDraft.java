/*
 * Keeps the editable state of a white-page capture before it is saved: the photo path, camera
 * parameters, gravity and gyroscope vectors, and a set of page points. overrideWithCaptureData
 * loads it from a WhitePageCapture, copyIn copies it into another draft, and clear resets it.
 * prepareForCreation always throws, so a draft itself can never be used to create a project.
 * Equality, hashing and ordering each look at a different subset of the fields.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments.drafts;

import app.android.util.CollectionUtils;
import app.geometry.FloatPair;
import app.geometry.IntPoint;
import app.geometry.Vec3;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.objects.runtime.environments.EnvironmentInterface;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.WhitePageCapture;

public class WhitePageDraft implements EnvironmentInterface<WhitePageDraft> {

    private final IntPoint maxCameraResolution;
    private final FloatPair focalLength;
    private final FloatPair sensorSize;
    private final WhitePagePoints points;
    private String capturePhoto;
    private Vec3 gravity;
    private Vec3 gyroscope;

    public WhitePageDraft() {
        this.maxCameraResolution = new IntPoint(0, 0);
        this.focalLength = new FloatPair(0, 0);
        this.sensorSize = new FloatPair(0, 0);
        this.points = new WhitePagePoints();
    }

    /**
     * Two drafts are equal when photo, camera parameters and points match; gravity and gyroscope
     * play no part, so drafts that differ only in sensor vectors are equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o != null && this.getClass() == o.getClass()) {
                WhitePageDraft other = (WhitePageDraft) o;
                return this.environmentEquals(other);
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        return this.environmentHashCode();
    }

    /**
     * Empty when the file lookup for the photo path returns null, so a draft whose path is set can
     * still count as empty.
     */
    public boolean isEmpty() {
        return Model.files().fileIfExist(capturePhoto) == null;
    }

    public String mainPhoto() {
        return capturePhoto;
    }

    public IntPoint maxCameraResolution() {
        return this.maxCameraResolution;
    }

    public FloatPair focalLength() {
        return this.focalLength;
    }

    public FloatPair sensorSize() {
        return this.sensorSize;
    }

    public final void setCameraInfo(IntPoint maxResEstimation, FloatPair focalLen, FloatPair sensorSize) {
        this.maxCameraResolution.x = maxResEstimation.x;
        this.maxCameraResolution.y = maxResEstimation.y;
        this.focalLength.first = focalLen.first;
        this.focalLength.second = focalLen.second;
        this.sensorSize.first = sensorSize.first;
        this.sensorSize.second = sensorSize.second;
    }

    public Vec3 gravity() {
        return this.gravity;
    }

    public Vec3 gyroscope() {
        return this.gyroscope;
    }

    /**
     * Both vectors are always set together; passing nulls, as clear does, removes them.
     */
    public final void setSensorInfo(Vec3 gravity, Vec3 gyroscope) {
        this.gravity = gravity;
        this.gyroscope = gyroscope;
    }

    public final void setPhoto(final String capturePhoto) {
        this.capturePhoto = capturePhoto;
    }

    /**
     * Orders by photo path alone, so two drafts that are unequal under equals can still compare as
     * 0.
     */
    public int compareTo(WhitePageDraft other) {
        int result = 0;
        result = result + CollectionUtils.compare(this.capturePhoto, other.capturePhoto);
        return result;
    }

    /**
     * Hashes exactly the fields that environmentEquals compares, so equal drafts always get equal
     * hashes.
     */
    public int environmentHashCode() {
        int hash = 0;
        hash = CollectionUtils.hash(hash, this.capturePhoto);
        hash = CollectionUtils.hash(hash, this.maxCameraResolution);
        hash = CollectionUtils.hash(hash, this.focalLength);
        hash = CollectionUtils.hash(hash, this.sensorSize);
        hash = CollectionUtils.hash(hash, this.points);
        return hash;
    }

    public boolean environmentEquals(WhitePageDraft other) {
        if (!CollectionUtils.equal(this.capturePhoto, other.capturePhoto)) {
            return false;
        } else if (!CollectionUtils.equal(this.maxCameraResolution, other.maxCameraResolution)) {
            return false;
        } else if (!CollectionUtils.equal(this.focalLength, other.focalLength)) {
            return false;
        } else if (!CollectionUtils.equal(this.sensorSize, other.sensorSize)) {
            return false;
        } else if (!CollectionUtils.equal(this.points, other.points)) {
            return false;
        }
        return true;
    }

    /**
     * The points array is shared with the target rather than cloned, and the sensor vectors are
     * passed as the same objects; camera values are copied into the target's own holders.
     */
    public void copyIn(WhitePageDraft target) {
        target.capturePhoto = this.capturePhoto;
        this.points.copyIn(target.points);
        target.setCameraInfo(this.maxCameraResolution, this.focalLength, this.sensorSize);
        target.setSensorInfo(this.gravity, this.gyroscope);
    }

    public void removeAllIds() { }

    /**
     * The holders are zeroed in place rather than replaced, so references already handed out by
     * the getters see the reset.
     */
    public void clear() {
        this.capturePhoto = null;
        this.maxCameraResolution.x = 0;
        this.maxCameraResolution.y = 0;
        this.focalLength.first = 0.0F;
        this.focalLength.second = 0.0F;
        this.sensorSize.first = 0.0F;
        this.sensorSize.second = 0.0F;
        this.setSensorInfo(null, null);
        this.points.clear();
    }

    public void prepareForCreation(boolean fillData) {
        throw new UnsupportedOperationException(
            "This is a white page draft and should not be used to create a " +
            "project. Convert it to a white page capture before saving it."
        );
    }

    /**
     * Points are left untouched, so points from earlier editing survive a reload of the capture's
     * photo, camera and sensor data.
     */
    public final void overrideWithCaptureData(WhitePageCapture capture) {
        this.setPhoto(capture.photoToDisplay());
        this.setCameraInfo(capture.maxCameraResolution(), capture.focalLength(), capture.sensorSize());
        this.setSensorInfo(capture.gravity(), capture.gyroscope());
    }
}
