package gdxmeshing;

import meshing.MeshService;

/** The libGDX mesh service; meshes themselves are built with libGDX's MeshBuilder. */
public final class GdxMeshService implements MeshService {
}
