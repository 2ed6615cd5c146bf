package app.configurator5

import app.picking.SerializedObj

object ModeDataMapper {
    /**
     * Maps a [SerializedObj] to [ConfigPointInfo].
     */
    fun toModeData(serialized: SerializedObj): ConfigPointInfo =
        ConfigPointInfo(
            serialized.rootId,
            serialized.mode,
            serialized.parentId,
            serialized.targetIDs.toMutableList(),
            serialized.targetNames.toMutableList(),
            serialized.shaded
        )
}
