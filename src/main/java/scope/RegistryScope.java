package scope;

import cameras.Renderable2;

/**
 * The scope in which scoped components are started and stopped; a parent component hands it on to
 * its children. The renderers are dispatched with the camera they draw for.
 */
public interface RegistryScope extends Renderable2 {
}
