/*
 * Cursor that never has rows: populate adds nothing, so hasRow is false on its first call;
 * JsonProjectProvider.getAllResults returns it.
 */
package json;

import java.util.ArrayList;
import java.util.Map;

import checks.Checks;

public final class EmptyCursor extends MapCursor {

    @Override
    public final void populate(ArrayList rows) {
    }

    @Override
    public final void writeRow(MapCursor output, Map input) {
        Checks.checkParameter(output, "output");
        Checks.checkParameter(input, "input");
    }
}
