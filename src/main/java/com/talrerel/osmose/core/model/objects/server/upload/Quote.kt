/*
 * Folds the sendables into one flat map keyed by each sendable's attribute name.
 */
package com.talrerel.osmose.core.model.objects.server.upload

abstract class Quote(private val sendables: List<Sendable>) {
    open fun toSimpleMap(): Map<String, Any> {
        val rootMap = mutableMapOf<String, Any>()
        val listsMap = mutableMapOf<String, MutableList<Map<String, Any?>>>()
        val objectsMap = mutableMapOf<String, Any>()

        for (sendable in sendables) {
            when (sendable) {
                is SendableList -> {
                    val key = sendable.attributeName()
                    // Lists that share an attribute name are concatenated into one entry rather
                    // than replacing each other.
                    val list = listsMap.getOrPut(key) { mutableListOf() }
                    list.addAll(sendable.toSimpleMaps())
                }
                is SendableObject -> {
                    objectsMap[sendable.attributeName()] = sendable.toSimpleMap()
                }
                else -> throw IllegalArgumentException("Unsupported sendable class")
            }
        }

        // Merge dictionaries
        rootMap.putAll(listsMap)
        // Objects are added last, so an object replaces a list with the same key, and a later
        // object replaces an earlier one.
        rootMap.putAll(objectsMap)

        return rootMap
    }
}
