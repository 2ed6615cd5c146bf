/*
 * Builds two lookup tables once, at class load. Each table turns an enum constant's ordinal into a
 * 1-based case number so that a switch can run on plain ints. Any slot left unassigned keeps the
 * value 0.
 */
package app.launch;

// Switch tables mapping enum ordinals to case indices
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$launch$LaunchSource;
    public static final int[] $SwitchMap$app$launch$ConfiguratorEntry;

    static {
        int[] launchSources = new int[LaunchSource.values().length];
        try {
            // Each store is wrapped so that a constant missing at run time (NoSuchFieldError)
            // leaves its slot at 0 instead of failing class initialization.
            launchSources[LaunchSource.APP_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            launchSources[LaunchSource.DEEP_LINK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$launch$LaunchSource = launchSources;
        int[] configuratorEntries = new int[ConfiguratorEntry.values().length];
        try {
            // Case numbers follow this listing order, not declaration order. For example,
            // DEEP_LINK_WITH_PERMISSION (ordinal 2) maps to 2, and DEEP_LINK_NO_PERMISSION
            // (ordinal 1) maps to 3.
            configuratorEntries[ConfiguratorEntry.CONFIGURATOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            configuratorEntries[ConfiguratorEntry.DEEP_LINK_WITH_PERMISSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            configuratorEntries[ConfiguratorEntry.DEEP_LINK_NO_PERMISSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            configuratorEntries[ConfiguratorEntry.HOME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$launch$ConfiguratorEntry = configuratorEntries;
    }
}
