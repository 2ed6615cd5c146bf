package configurator

/**
 * The presenter's configuration controller part under the name the presenter builds it by: the
 * chooser section's AR and loading state (ChooserSectionType).
 */
typealias ConfiguratorScreenState = app.configurator4.ChooserSectionType
