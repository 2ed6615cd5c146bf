/*
 * Appends formatted heading lines to a caller's list: addSection adds one framed line, addBanner
 * adds three lines whose widths match.
 */
package app.diagnostics;

import java.util.List;

public abstract class LogFormat {
    public static final void addBanner(List<String> list, String str) {
        // Example: str "ab" gives title " ab " of length 4.
        String title = " " + str + ' ';
        // Frame line as wide as the title line below it
        StringBuilder builder = new StringBuilder("-----------");
        int length = title.length();
        for (int i = 0; i < length; i++) {
            builder.append('-');
        }
        // For " ab " the line is 11 + 4 + 11 = 26 dashes, the same width as the middle line.
        String line = builder.append("-----------").toString();
        list.add(line);
        list.add("-----------" + title + "-----------");
        list.add(line);
    }

    public static final void addSection(List<String> list, String str) {
        list.add("-- " + str + " --");
    }
}
