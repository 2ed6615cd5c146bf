/*
 * A plain container filled by the environment loaders; every list is created empty at construction
 * and, being final, is never replaced. Each second name is assigned the same list object. Adding
 * through faces, cubemaps, matrices, primary or secondary therefore also fills hdrLevels,
 * diffuseSH, directionalLights or pointLights.
 */
package app.inner;

import app.assets5.AssetRequest;
import attachment.Attachment;
import app.util.InnerArray;
import attachment.CubemapDescriptor;
import lights.DirectionalLight;
import lights.PointLight;
import vector.Vector32;

/**
 * An environment as read from its file: the cube textures of its light levels, the lookup texture,
 * the diffuse spherical harmonics and the lights. The loaders read some lists under other names
 * (faces and cubemaps for the levels, matrices for the harmonics, primary and secondary for the
 * lights); those names hold the same lists.
 */
public class LayeredModelData {
    public final AssetRequest request;
    public final InnerArray<CubemapDescriptor> hdrLevels = new InnerArray<>();
    /**
     * The aliases hold the same object, so clear() through any one empties all three names.
     */
    public final InnerArray<CubemapDescriptor> faces = hdrLevels;
    public final InnerArray<CubemapDescriptor> cubemaps = hdrLevels;
    /** The lookup texture of the environment's lighting. */
    public Attachment lut;
    /** Nine coefficients (L00, L1-1, L10, L11, L2-2, L2-1, L20, L21, L22), each an RGB vector. */
    public final InnerArray<Vector32> diffuseSH = new InnerArray<>();
    public final InnerArray<Vector32> matrices = diffuseSH;
    public final InnerArray<DirectionalLight> directionalLights = new InnerArray<>();
    public final InnerArray<DirectionalLight> primary = directionalLights;
    public final InnerArray<PointLight> pointLights = new InnerArray<>();
    public final InnerArray<PointLight> secondary = pointLights;

    public LayeredModelData(final AssetRequest request) {
        // Only the request is taken; lut stays null until a loader assigns it.
        this.request = request;
    }
}
