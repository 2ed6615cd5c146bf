/*
 * An immutable holder: getLines returns the stored text unchanged, and points keeps the very List
 * passed in.
 */
package app.tasks;

import app.geometry.LinesSource;
import java.util.List;

/**
 * What the line editor validates: the points drawn, in pairs, and the lines they make in the text
 * form a capture stores.
 */
public final class LineResult implements LinesSource {
    public final List points;
    public final String lines;

    public LineResult(final List points, final String lines) {
        this.points = points;
        this.lines = lines;
    }

    @Override
    public String getLines() {
        return lines;
    }
}
