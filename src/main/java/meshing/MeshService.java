package meshing;

/** The service type under which the 3D view's mesh service is registered. */
public interface MeshService {
}
