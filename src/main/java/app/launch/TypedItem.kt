package app.launch

import app.configurator2.DrawingAction
import java.io.Serializable

/**
 * Container for an item of a typed list: its display type with an optional source, path (of its
 * media) and position.
 */
class TypedItem(
    val type: MediaDisplayType,
    val source: DrawingAction? = null,
    val path: String? = null,
    val position: Int? = null,
) : Serializable
