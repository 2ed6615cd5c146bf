/*
 * Maps each service class to the factory that builds it; only the mesh service is registered.
 */
package services;

import java.util.HashMap;

import gdxmeshing.GdxMeshService;
import meshing.MeshService;

/** The service factories of the 3D view, by service type. */
public final class ServiceRegistry {
    public final HashMap factories = new HashMap();

    @SuppressWarnings("unchecked")
    public ServiceRegistry() {
        // The cast gives the constructor reference a target type, which the raw map's Object value
        // cannot give.
        factories.put(MeshService.class, (ServiceFactory) GdxMeshService::new);
    }
}
