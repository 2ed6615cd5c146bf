/*
 * Two reporting modes, SILENT and DISPLAYED, whose entry list is built once at class load.
 */
package app.diagnostics;

import enums.EnumEntryList;

import com.bumptech.glide.EnumHelper;

public enum ReportMode {
    SILENT,
    DISPLAYED;

    private static final EnumEntryList $ENTRIES = EnumHelper.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
