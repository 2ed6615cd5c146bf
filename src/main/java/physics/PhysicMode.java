/*
 * Each mode carries two flags: whether any collision shape is made, and whether that shape comes
 * from the mesh. The three box modes differ only in name and share the same flags.
 */
package physics;

/** How an object of the scene collides: not at all, by a box, or by a shape built from its mesh. */
public enum PhysicMode {
    NO_PHYSIC(false, false),
    BOX_COLLISION(true, false),
    MODULE_BOX_COLLISION(true, false),
    ACCESSORY_BOX_COLLISION(true, false),
    MESH_BOX_COLLISION(true, true),
    HULL_COLLISION(true, true);

    private final boolean useShape;
    private final boolean useMeshAsShape;

    PhysicMode(final boolean useShape, final boolean useMeshAsShape) {
        this.useShape = useShape;
        this.useMeshAsShape = useMeshAsShape;
    }

    public boolean isUseShape() {
        return useShape;
    }

    public boolean isUseMeshAsShape() {
        return useMeshAsShape;
    }
}
