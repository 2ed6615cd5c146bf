/*
 * Tests by identity, not equals, whether a map holds the given node under a key.
 */
package app.lookup

import app.tree.AccessoryNodeList

object KeyedItemFilter {
    /** True when the map holds the node under the key. */
    @JvmStatic
    fun matchesKey(map: Map<*, *>, key: String, node: AccessoryNodeList): Boolean = map[key] === node
}
