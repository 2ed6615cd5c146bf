/*
 * A single-method contract; each implementer decides what clearing means.
 */
package clearing;

/**
 * Something whose content can be emptied.
 */
public interface Clearable {
    void clear();
}
