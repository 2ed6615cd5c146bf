package interaction;

/** A listener handed to an edit mode action; the free mode's no-op action takes none. */
public interface Listener {
}
