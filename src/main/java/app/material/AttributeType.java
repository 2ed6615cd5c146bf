/*
 * Ties two attribute kinds to libGDX vertex usage bits and finds a kind by name.
 */
package app.material;

import com.badlogic.gdx.graphics.VertexAttributes;

/** Kind of a model attribute: a mesh's vertex component or a material's texture. */
public enum AttributeType {
    COMPONENT_POSITION(VertexAttributes.Usage.Position),
    TEXTURE(VertexAttributes.Usage.TextureCoordinates);

    /** The libGDX vertex attribute usage bits. */
    public final int value;

    AttributeType(final int value) {
        this.value = value;
    }

    /** The type whose name matches, case and '-' or '_' aside. */
    public static AttributeType fromString(final String name) {
        // Only '-' is mapped to '_', then the match ignores case: "component-position" gives
        // COMPONENT_POSITION and "Texture" gives TEXTURE, while null or an unknown name such as
        // "normal" throws IllegalArgumentException.
        final String key = name == null ? "" : name.replace('-', '_');
        for (final AttributeType type : values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown attribute type: " + name);
    }
}
