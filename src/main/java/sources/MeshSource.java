package sources;

/** The service that merges model meshes, as the 3D view's module provides it (MeshMerger). */
public interface MeshSource {
}
