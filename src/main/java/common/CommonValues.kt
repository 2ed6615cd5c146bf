/*
 * Small types with no behaviour apart from NoneSet's empty run. PriorityLevel exposes its level as
 * a plain Java field through @JvmField.
 */
package common

import io.reactivex.rxjava3.functions.Action

/** The completion action that ignores completion (an observer's onComplete with nothing to do). */
class NoneSet : Action {
    override fun run() {}
}

class DefaultSet

class EmptyList

class TrueSet

class CacheTable

class PriorityLevel(@JvmField val level: Int)

class SceneRegistry
