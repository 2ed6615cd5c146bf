package refresh

/**
 * A part of the screens that refresh(...) can ask to reload: the toolbox sections.
 */
typealias Refreshable = app.core.ToolboxSection
