/*
 * Extends RegistryScope with a single field-of-view setter.
 */
package rendering;

import scope.RegistryScope;

/**
 * A perspective camera that the renderers are dispatched with.
 */
public interface AutoApplyCallback extends RegistryScope {
    void setFieldOfView(float fieldOfView);
}
