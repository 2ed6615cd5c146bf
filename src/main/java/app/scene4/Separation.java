package app.scene4;

/** What owns a support listener: the object whose supports it follows. */
public interface Separation {
}
