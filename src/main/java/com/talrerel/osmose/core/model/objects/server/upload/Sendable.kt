/*
 * Each quote piece names its attribute and gives either one map or a list of maps. Only list
 * entries allow null values; single maps do not.
 */
package com.talrerel.osmose.core.model.objects.server.upload

/**
 * A part of a quote sent to the server, stored in the quote's map under its attribute name.
 */
interface Sendable {
    fun attributeName(): String
}

/** A sendable written as a list of maps; lists that share an attribute name are joined. */
interface SendableList : Sendable {
    fun toSimpleMaps(): List<Map<String, Any?>>
}

/** A sendable written as one map. */
interface SendableObject : Sendable {
    fun toSimpleMap(): Map<String, Any>
}
