package app.db2

/** A data object of the data layer, created once per table. */
typealias BaseData = InstanceHolder
