/*
 * Copies the serialized fields into a ConfigPointInfo. Label and children go into new lists, so
 * edits to the result leave the serialized lists unchanged.
 */
package app.configurator5

import app.picking.SerializedObj

object ModeDataMapper {
    /**
     * Maps a [SerializedObj] to [ConfigPointInfo].
     */
    fun toModeData(serialized: SerializedObj): ConfigPointInfo =
        ConfigPointInfo(
            serialized.rootId,
            serialized.shadeMode,
            serialized.parentId,
            serialized.label.toMutableList(),
            ArrayList(serialized.children),
            serialized.shaded
        )
}
