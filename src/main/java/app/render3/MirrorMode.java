package app.render3;

/** The axis a mirrored copy of a shape is flipped across. */
public enum MirrorMode {
    MIRROR_MODE_X,
    MIRROR_MODE_Y
}
