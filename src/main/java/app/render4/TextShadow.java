package app.render4;

/** The label look of a text style; its kind picks light, gray or plain labels. */
public interface TextShadow {
}
