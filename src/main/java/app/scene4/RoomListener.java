/*
 * Adapter that passes each matrix it receives to RoomObj.onFrame for its room, letting a RoomObj
 * serve as an UpdateListener of its FootSupportObj.
 */
package app.scene4;

import math.Matrix42;

public final class RoomListener implements UpdateListener {

    public final RoomObj room;

    public RoomListener(RoomObj room) {
        this.room = room;
    }

    @Override
    public final void onUpdate(Matrix42 matrix) {
        RoomObj.onFrame(this.room, matrix);
    }
}
