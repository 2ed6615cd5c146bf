package app.selection;

/**
 * The way the targeted configurations of the current project can be
 * configured.
 */
public enum ConfigurationMode {
    /**
     * NONE means nothing can be configured; POIC and IN_APP are the two configuration paths.
     */
    NONE, POIC,
    IN_APP
}
