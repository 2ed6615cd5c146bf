/*
 * Callers set data and reader before calling parse, which reads line by line, appends groups to
 * data.groups and closes the reader even when parsing throws. Only the first two coordinates of
 * each vertex are kept.
 */
package app.obj;

import android.util.Log;

import app.util.InnerArray;
import geometry.Point2D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads the vertices of an OBJ profile into data: each "g" or "o" line starts a group, and each
 * "v x y ..." line adds the point (x, y) to the current group (a first group is made when the file
 * starts without one). Other lines are skipped.
 */
public final class ObjParser {
    public ObjData data;
    public Reader reader;

    public void parse() throws IOException {
        final BufferedReader lines = new BufferedReader(reader);
        InnerArray group = null;
        try {
            String line;
            while ((line = lines.readLine()) != null) {
                // A blank line splits into one empty token, so tokens[0] always exists and such a
                // line is skipped.
                final String[] tokens = line.trim().split("\\s+");
                if (tokens[0].equals("g") || tokens[0].equals("o")) {
                    group = new InnerArray();
                    data.groups.add(group);
                } else if (tokens[0].equals("v") && tokens.length >= 3) {
                    // A vertex before any g or o line opens an implicit first group; a later g
                    // line then starts a second group.
                    if (group == null) {
                        group = new InnerArray();
                        data.groups.add(group);
                    }
                    // A coordinate that is not a number throws NumberFormatException out of parse,
                    // once the finally block has closed the reader.
                    group.add(new Point2D(Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2])));
                }
            }
        } finally {
            lines.close();
        }
    }

    public void error(final String message) {
        Log.e("ObjParser", String.valueOf(message));
    }
}
