package sources;

public interface MeshSource {
}
