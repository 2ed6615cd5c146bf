/*
 * An immutable pair of a slot name and a child object id.
 */
package app.command2;

/**
 * One texture of a {@link RotateTextureCommand}: the material slot (null for the whole object)
 * on the child object with the given id.
 */
public final class TextureAssignment {
    public final String slot;
    public final long childId;

    public TextureAssignment(final String slot, final long childId) {
        this.slot = slot;
        this.childId = childId;
    }

    /**
     * The static getters give Java-style access to the public fields; the texture must not be
     * null.
     */
    public static String getSlot(final TextureAssignment texture) {
        return texture.slot;
    }

    public static long getChildId(final TextureAssignment texture) {
        return texture.childId;
    }
}
