package textures;

/** A texture (or a region of one) that the scene draws: its size in pixels. */
public interface Atlas {
    int getWidth();

    int getHeight();
}
