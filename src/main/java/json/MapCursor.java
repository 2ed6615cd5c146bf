package json;

import app.db2.RowCursor;

import java.util.ArrayList;
import java.util.Map;

import app.android.util.CollectionUtils;

/**
 * -------------------------------------------------------------------------
 * Base cursor backed by an ArrayList<Map<Integer, Object>>.
 *
 *  - hasRow(): moves index forward, returns true while index < rows.size
 *  - writeRow(output, row): populates the provided output RowCursor
 *  - setValue / setColumn / setCell helpers for writing row values
 * -------------------------------------------------------------------------
 */
public abstract class MapCursor extends RowCursor {

    /** Backing row list. */
    public final ArrayList<Map<Integer, Object>> rows = new ArrayList<>();

    /** Current index. */
    public int position = -1;

    /**
     * This calls the abstract populate before any subclass constructor body has run, so a subclass
     * must assign its fields before calling super(), as the subclasses here do.
     */
    public MapCursor() {
        this(true);
    }

    /**
     * With populateNow false, the subclass calls populate(rows) itself once its fields are set.
     */
    protected MapCursor(boolean populateNow) {
        if (populateNow) populate(rows);
    }

    /**
     * -------------------------------------------------------------------------
     * Subclasses populate [rows] with maps using integer column indices as keys.
     * -------------------------------------------------------------------------
     */
    public abstract void populate(ArrayList<Map<Integer, Object>> out);

    @Override
    public final boolean hasRow() {
        // The index starts at -1, so the first call lands on row 0. Each call advances by one even
        // after the rows are exhausted.
        position++;
        return position < rows.size();
    }

    @Override
    public final void advance() {
        // Valid only after hasRow has returned true; otherwise rows.get throws
        // IndexOutOfBoundsException.
        writeRow(this, rows.get(position));
    }

    /**
     * -------------------------------------------------------------------------
     * Write a single map row into the provided output RowCursor.
     * -------------------------------------------------------------------------
     */
    public abstract void writeRow(MapCursor output, Map<Integer, Object> row);

    /* ------------------------------
       Low-level helpers for writing
       ------------------------------ */

    public final void setValue(int column, Object value) {
        getValues()[column] = value;
    }

    public final void setColumn(int column, Object value) {
        getValues()[column] = value;
    }

    public final void setCell(int column, Object value) {
        getValues()[column] = value;
    }

    /** Reset internal state */
    @Override
    public final void close() {
        // After close, hasRow returns false because rows is empty, and populate is not run again.
        rows.clear();
        position = -1;
    }

    /** Number of columns, taken from the size of the last row */
    @Override
    public final int getColumnCount() {
        // Rows of different widths are not reconciled. For a shade cursor the last row has 8
        // entries, while writeRow fills only 7.
        Map<Integer, Object> last = CollectionUtils.lastOrNull(rows);
        return (last != null) ? last.size() : 0;
    }
}
