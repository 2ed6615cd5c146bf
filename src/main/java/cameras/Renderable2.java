/*
 * Declares a camera contract: reading and setting its frame vectors, moving it by x and y,
 * projecting scene points, and refreshing it.
 */
package cameras;

import vector.Vector32;

/** The view of the scene as its users steer it: a camera's frame, in scene vectors. */
public interface Renderable2 {
    Vector32 getDirection();

    Vector32 getPosition();

    Vector32 getUp();

    Vector32 projectToScreen(Vector32 position);

    Vector32 project(Vector32 position);

    void setPosition(Vector32 position);

    void setUpComponents(float x, float y, float z);

    void setUpVector(Vector32 up);

    void translateXY(float x, float y);

    void updateCamera();
}
