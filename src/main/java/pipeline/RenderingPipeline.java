/*
 * Declares pass control (beginPass, beginCameraPass, endPass) and the GL state switches the scene
 * renderer drives. Most enables have a matching disable; for the stencil, enableStencilWrite is
 * paired with disableStencilTest, and setStencilFunc supplies the reference and mask.
 */
package pipeline;

import app.environment.Animation2;
import cameras.Renderable2;
import colors.Color4;
import scope.RegistryScope;

/**
 * The scene renderer's passes and GL state, as a service of the 3D view.
 */
public interface RenderingPipeline {
    void beginPass(RegistryScope camera, Animation2 environment);

    void beginCameraPass(Renderable2 camera);

    void clearBuffers(Color4 clearColor);

    void disableCullFace();

    void disableDepthTest();

    void disableDepthWrite();

    void disableStencilTest();

    void enableBackFaceCulling();

    void enableDepthTest();

    void enableDepthWrite();

    void enableStencilWrite();

    void endPass();

    void setColorMask(boolean red, boolean green, boolean blue, boolean alpha);

    void setStencilFunc(int ref, int mask);
}
