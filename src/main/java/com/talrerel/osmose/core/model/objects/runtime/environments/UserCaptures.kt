package com.talrerel.osmose.core.model.objects.runtime.environments

import com.google.common.collect.Lists
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture
import app.android.util.toFileUrl
import util.hash

/** A class to describe user captures on an environment. */
class UserCaptures : EnvironmentInterface<UserCaptures> {
  /**
   * A hash set, so iteration order follows the captures' hash codes, not insertion order; "first"
   * means whichever capture iterates first.
   */
  private val captures: MutableSet<UserCapture> = HashSet()

  /**
   * Empty also when the first capture has neither a corrected nor an original photo, even if other
   * captures exist.
   */
  override fun isEmpty(): Boolean = captures.isEmpty() || first()?.photoToDisplay() == null

  override fun mainPhoto(): String? = if (isEmpty()) {
    null
  } else {
    // Uses the same first capture that isEmpty checked, so the photo is non-null here.
    captures.iterator().next().photoToDisplay()?.toFileUrl()
  }

  /**
   * Clears the captures.
   */
  override fun clear() = captures.clear()

  /** Adds the given captures. */
  fun add(captures: Collection<UserCapture>) {
    this.captures.addAll(captures)
  }

  /**
   * Removes all the ids of the captures and of their masks.
   */
  override fun removeAllIds() {
    for (capture in captures) {
      // -1 marks a capture with no id, matching the default constructor value.
      capture.setId(-1)
      capture.mask().setId(-1)
    }
  }

  override fun prepareForCreation(withNewFiles: Boolean) {
    removeAllIds()
    if (withNewFiles) {
      // Captures are rebuilt into a new set because copying files changes their fields and so
      // their hash codes.
      val newCaptures: MutableSet<UserCapture> = HashSet()
      for (entry in captures) {
        val newCapture = UserCapture()
        entry.copyInWithNewFiles(newCapture)
        newCaptures.add(newCapture)
      }
      captures.clear()
      captures.addAll(newCaptures)
    }
  }

  override fun environmentHashCode() = 0.hash(captures)

  /** Adds the given capture. */
  fun add(capture: UserCapture) {
    add(Lists.newArrayList(capture))
  }

  /**
   * An empty set sorts before a non-empty one; otherwise only the first iterated capture of each
   * side is compared.
   */
  override fun compareTo(other: UserCaptures) =
    when {
      captures.isEmpty() -> when {
        other.captures.isEmpty() -> 0
        else -> -1
      }
      other.captures.isEmpty() -> 1
      else -> captures.iterator().next()
        .compareTo(other.captures.iterator().next())
    }

  override fun copyIn(other: UserCaptures) {
    // The target is cleared first, so after copying it holds exactly this set's captures.
    other.clear()
    for (entry in captures) {
      other.add(entry.copy())
    }
  }

  fun first(): UserCapture? = this[0]

  /** @return the element at the given position, or the last one if the set is smaller. */
  private operator fun get(i: Int): UserCapture? {
    if (captures.isEmpty()) {
      return null
    }
    var res: UserCapture? = null
    var count = i
    val it = captures.iterator()
    // Stops after i + 1 elements, or earlier at the end of the set, in which case the last one
    // read is returned.
    while (it.hasNext() && count >= 0) {
      res = it.next()
      count--
    }
    return res
  }

  /**
   * Copies each given capture into the current capture with the same id.
   * @param userCaptures the captures to merge.
   */
  fun merge(userCaptures: Set<UserCapture>) {
    for (fetchedCapture in userCaptures) {
      for (currentCapture in captures) {
        // Every current capture with a matching id is overwritten, including several that share
        // -1.
        if (currentCapture.id() == fetchedCapture.id()) {
          fetchedCapture.copyIn(currentCapture)
        }
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other != null && javaClass == other.javaClass) return environmentEquals(other as UserCaptures)
    return false
  }

  override fun hashCode() = environmentHashCode()

  override fun environmentEquals(other: UserCaptures) = captures == other.captures

  fun all(): Set<UserCapture> = captures
}
