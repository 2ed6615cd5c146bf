package updates;

/** Something the scene updates once a frame, in the update phase of its loop. */
public interface Updatable {

    void update();
}
