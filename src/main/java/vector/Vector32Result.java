package vector;

/** What a write into a {@link Vector32} hands back: the vector itself. */
public interface Vector32Result {
}
