/*
 * Callback that takes a Matrix42; RoomListener implements it to drive RoomObj.
 */
package app.scene4;

import math.Matrix42;

public interface UpdateListener {
    void onUpdate(Matrix42 matrix);
}
