package vector;

/** What a read of a matrix column into a {@link Vector32} hands back: the vector itself. */
public interface Vector3Result {
}
