package app.launch

import java.io.Serializable

/**
 * One step of the configurator's step-by-step help: its media (the step's typed item), its title
 * and text, and its index among count steps.
 */
class FragmentEvent(
    val media: TypedItem,
    val title: String,
    val text: String,
    val index: Int,
    val count: Int,
) : Serializable {
    /** Position of the step in the help, the same as its index. */
    val position: Int
        get() = index
}
