/*
 * A single-method contract for releasing a highlighter part's resources.
 */
package gridtiles;

/** A part that the selection's highlighter draws and that is disposed with the selection controller. */
public interface GridTile {
    void dispose();
}
