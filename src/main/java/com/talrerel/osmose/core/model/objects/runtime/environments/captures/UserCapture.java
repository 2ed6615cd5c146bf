/*
 * A capture of type USER, always in Mode3d.FREEZE. It is built empty or with an id and date, or
 * filled from an editor export through BaseCapture. It offers two copies: copy() copies content
 * only, while copyInWithNewFiles also duplicates the files.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments.captures;

import geometry.Edge;

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;

import java.util.Date;

/**
 * A photo the user took or picked as the background of the frozen 3D view.
 */
public class UserCapture extends BaseCapture {

    /**
     * Sets no id or date, which the from factory relies on for new captures.
     */
    public UserCapture() {
        super(CaptureType.USER, Mode3d.FREEZE);
    }

    public UserCapture(long id, Date captureTime) {
        super(CaptureType.USER, Mode3d.FREEZE, id, captureTime);
    }

    /**
     * A new capture (no id, dated now) filled from the editor's exported photo and camera.
     */
    public static UserCapture from(final Edge flow) {
        final UserCapture capture = new UserCapture();
        BaseCapture.fillFromConverter(capture, flow);
        return capture;
    }

    /**
     * Copies this capture into the given one, then gives it its own copies of the files.
     */
    public void copyInWithNewFiles(final UserCapture dest) {
        copyIn(dest);
        super.copyFiles(dest);
    }

    @Override
    public UserCapture copy() {
        // Calls copyIn but not copyFiles, so unlike copyInWithNewFiles it makes no file copies of
        // its own.
        final UserCapture dest = new UserCapture();
        copyIn(dest);
        return dest;
    }
}
