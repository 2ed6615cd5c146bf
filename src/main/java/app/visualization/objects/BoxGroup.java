package app.visualization.objects;

import colors.Color4;

/**
 * How a point of interest is drawn for each of its states: its front and back colours. The
 * colours are shared by every point of the state, and ColorConfigCommand may change them.
 */
public enum BoxGroup {
    SELECTED(new Color4(0x2196F3FF), new Color4(0xFFFFFFFF)),
    SELECTED_MODULAR(new Color4(0x2196F3FF), new Color4(0xFFFFFFFF)),
    ACCESSORY_CONFIG(new Color4(0xFFFFFFFF), new Color4(0x212121FF)),
    SHADE(new Color4(0xFFFFFFFF), new Color4(0x212121FF)),
    ADD(new Color4(0xFFFFFFFF), new Color4(0x212121FF)),
    ADD_MODULAR(new Color4(0xFFFFFFFF), new Color4(0x212121FF)),
    INFO(new Color4(0xFFFFFFFF), new Color4(0x212121FF));

    public final Color4 front;
    public final Color4 back;

    BoxGroup(final Color4 front, final Color4 back) {
        this.front = front;
        this.back = back;
    }
}
