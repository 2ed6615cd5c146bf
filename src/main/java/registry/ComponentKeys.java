/*
 * Holds string constants used as component-manager lookup keys.
 */
package registry;

/** Keys of the scene's shared components in the component manager. */
public final class ComponentKeys {
    public static final String MODEL_REGISTRY = "modelRegistry";

    private ComponentKeys() {
    }
}
