/*
 * Holds a white-page capture: on top of the base capture data it keeps the detected page, the
 * camera parameters, and the gravity and gyroscope vectors. The camera parameters live in three
 * holder objects that each constructor creates once; setCameraInfo then overwrites them in place,
 * so the getters return live references. copyIn pushes every field into another instance through
 * its setters, and copy builds a fresh instance and fills it that way.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments.captures;

import app.geometry.FloatPair;
import app.geometry.IntPoint;
import geometry.LoadPhase;
import app.geometry.Vec3;

import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

import java.util.Date;

public class WhitePageCapture extends BaseCapture {

    /**
     * Final and changed in place, so a caller that keeps the returned object also sees later
     * setCameraInfo values.
     */
    private final IntPoint maxCameraResolution;
    private final FloatPair focalLength;
    private final FloatPair sensorSize;
    private String detectedPage;
    private Vec3 gravity;
    private Vec3 gyroscope;

    public WhitePageCapture() {
        super(CaptureType.WHITEPAGE, Mode3d.FREEZE_WHITE_PAGE);

        this.maxCameraResolution = new IntPoint(0, 0);
        this.focalLength = new FloatPair(0, 0);
        this.sensorSize = new FloatPair(0, 0);
    }

    public WhitePageCapture(long id, Date captureTime) {
        super(CaptureType.WHITEPAGE, Mode3d.FREEZE_WHITE_PAGE, id, captureTime);

        this.maxCameraResolution = new IntPoint(0, 0);
        this.focalLength = new FloatPair(0, 0);
        this.sensorSize = new FloatPair(0, 0);
    }

    public static WhitePageCapture from(final LoadPhase loadPhase) {
        AdapterHelpers.assertNull(BaseCapture.fillFromConverter(new WhitePageCapture(), loadPhase));
        throw null;
    }

    public final String detectedPage() {
        return detectedPage;
    }

    public final IntPoint maxCameraResolution() {
        return maxCameraResolution;
    }

    public final FloatPair focalLength() {
        return focalLength;
    }

    public final FloatPair sensorSize() {
        return sensorSize;
    }

    /**
     * Copies the components out of the arguments instead of keeping the objects, so the caller's
     * holders stay independent of this capture; a null argument throws NullPointerException.
     */
    public final void setCameraInfo(IntPoint maxResEstimation, FloatPair focalLen, FloatPair sensorSize) {
        this.maxCameraResolution.x = maxResEstimation.x;
        this.maxCameraResolution.y = maxResEstimation.y;
        this.focalLength.first = focalLen.first;
        this.focalLength.second = focalLen.second;
        this.sensorSize.first = sensorSize.first;
        this.sensorSize.second = sensorSize.second;
    }

    public final Vec3 gravity() {
        return this.gravity;
    }

    public final Vec3 gyroscope() {
        return this.gyroscope;
    }

    public final void setDetectedPage(String detectedPage) {
        this.detectedPage = detectedPage;
    }

    public final void setGravity(Vec3 gravity) {
        this.gravity = gravity;
    }

    public final void setGyroscope(Vec3 g) {
        this.gyroscope = g;
    }

    /**
     * Gravity and gyroscope are handed over as the same Vec3 objects, so both captures share them,
     * while camera values are copied component by component into the destination's own holders.
     */
    public void copyIn(final WhitePageCapture dest) {
        super.copyIn(dest);
        dest.setDetectedPage(detectedPage);
        dest.setCameraInfo(maxCameraResolution, focalLength, sensorSize);
        dest.setGravity(gravity);
        dest.setGyroscope(gyroscope);
    }

    public void copyInWithNewFiles(WhitePageCapture source) {
        copyIn(source);
        super.copyFiles(source);
    }

    @Override
    public WhitePageCapture copy() {
        final WhitePageCapture dest = new WhitePageCapture();
        copyIn(dest);
        return dest;
    }
}
