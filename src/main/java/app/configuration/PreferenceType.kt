package app.configuration

/**
 * The type of a stored preference value: the preferences table's value kinds.
 */
typealias PreferenceType = ValueType
