/*
 * Builds fragment-scoped dialog tags: each constant joins a fixed prefix with its name and passes
 * the result through the fragment's keyFor, so PROJECT_NAME yields
 * keyFor("RecapControllerDialog-PROJECT_NAME").
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

public enum DialogTagType {
    PROJECT_NAME;

    private static final EnumEntries ENTRIES;

    public static EnumEntries getEntries() {
        return DialogTagType.ENTRIES;
    }

    public final String tag(final BaseFragment2 baseFragment2) {
        Intrinsics.checkNotNullParameter(baseFragment2, "controller");
        final StringBuilder sb = new StringBuilder();
        sb.append("RecapControllerDialog-");
        sb.append(this.name());
        return baseFragment2.keyFor(sb.toString());
    }

    static {
        ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
