package app.scene4;

/** What a foot support rests on: the floor, or an axis once the room is set. */
public enum SupportType {
    SUPPORT_FLOOR,
    SUPPORT_AXIS
}
