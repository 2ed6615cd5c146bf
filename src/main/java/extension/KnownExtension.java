/*
 * Maps an extension's type to the names it may appear under in a glTF document.
 */
package extension;

import java.util.Arrays;
import java.util.List;

/** A supported glTF extension with the names a document may list it under. */
public final class KnownExtension extends Extension {
    public KnownExtension(final int type) {
        super(type);
    }

    public List<String> extensionNames() {
        switch (type) {
            case 0:
                return Arrays.asList("INN_material_atlas_V1");
            case 1:
                return Arrays.asList("KHR_draco_mesh_compression");
            case 2:
                // Type 2 answers to either of two names.
                return Arrays.asList("INN_falloff", "KHR_materials_sheen");
            // Every type other than 0, 1 and 2 gets the texture transform name, including 3 and
            // any unknown value.
            default:
                return Arrays.asList("KHR_texture_transform");
        }
    }
}
