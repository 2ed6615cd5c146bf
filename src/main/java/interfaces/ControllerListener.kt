/*
 * Interface only: implementers keep a priority and say which events they accept, handle (a null
 * event name is allowed) or consume. They define their own ordering through compareTo.
 */
package interfaces

import refresh.Refreshable

/**
 * A fragment registered with its activity: it gets the activity's events (back and up presses,
 * refreshes) by priority, the highest first.
 */
interface ControllerListener : Comparable<ControllerListener> {
    fun setListenerPriority(priority: Int)

    fun getListenerPriority(): Int

    fun consumesBackPress(): Boolean

    fun consumesUpPress(): Boolean

    fun acceptsEvents(): Boolean

    fun handlesEvent(event: String?): Boolean

    fun refresh(vararg refreshables: Refreshable)

    fun isInDrawer(): Boolean
}
