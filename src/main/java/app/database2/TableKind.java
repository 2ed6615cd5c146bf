/*
 * Lists the table kinds, each paired with a one-argument creator function that getCreator returns.
 * getEntries returns the constants in declaration order, from a list built once when the enum
 * loads.
 */
package app.database2;

import kotlin.enums.EnumEntries;

import kotlin.jvm.functions.Function1;

public enum TableKind {
    ANALYTICS(AccessoriesStorageFactory.INSTANCE),
    BOOKMARKS(ProjectStorageFactory.INSTANCE),
    CART(TagStorageFactory.INSTANCE),
    CONFIGURATION(AccessoriesDaoFactory.INSTANCE),
    ENVIRONMENTS(EnvironmentDaoFactory.INSTANCE),
    TAGS(ProjectRecordMapper.INSTANCE),
    PREFERENCES(AccessoriesRecordMapper.INSTANCE),
    PROJECTS(ProjectsRecordMapper.INSTANCE);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final Function1 creator;

    private TableKind(Function1 creator) {
        this.creator = creator;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final Function1 getCreator() {
        return this.creator;
    }

}
