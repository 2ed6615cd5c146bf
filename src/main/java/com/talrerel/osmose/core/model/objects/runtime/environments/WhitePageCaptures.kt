package com.talrerel.osmose.core.model.objects.runtime.environments

import com.talrerel.osmose.core.model.objects.runtime.environments.captures.WhitePageCapture
import app.android.util.toFileUrl
import util.compare
import util.equal
import util.hash

/** A class to describe white page captures on an environment. */
class WhitePageCaptures : EnvironmentInterface<WhitePageCaptures> {
  private var capture: WhitePageCapture? = null

  /**
   * A capture with no photo at all counts as empty, and capture() then returns null.
   */
  override fun isEmpty(): Boolean = this.capture == null || capture!!.photoToDisplay() == null

  override fun mainPhoto(): String? {
    return if (isEmpty()) {
      null
    } else {
      capture?.photoToDisplay()?.toFileUrl()
    }
  }

  /**
   * Clears the capture.
   */
  override fun clear() {
    capture = null
  }

  /** Sets the new capture. */
  fun set(capture: WhitePageCapture?) {
    this.capture = capture
  }

  /**
   * Removes the id of the capture.
   */
  override fun removeAllIds() {
    if (capture != null) {
      // -1 marks the capture as having no id.
      capture!!.setId(-1)
    }
  }

  override fun prepareForCreation(withNewFiles: Boolean) {
    removeAllIds()
    if (withNewFiles) {
      // The copy gets fresh files, so it no longer shares photo files with the previous capture.
      val res = if (capture != null) {
        val newCapture = WhitePageCapture()
        capture!!.copyInWithNewFiles(newCapture)
        newCapture
      } else null
      capture = res
    }
  }

  fun capture(): WhitePageCapture? = if (isEmpty()) {
    null
  } else {
    capture
  }

  override fun environmentHashCode() = 0.hash(capture)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other != null && javaClass == other.javaClass) return environmentEquals(other as WhitePageCaptures)
    return false
  }

  override fun hashCode() = environmentHashCode()

  /**
   * Compares the two captures, which may be null.
   */
  override fun compareTo(other: WhitePageCaptures) = capture.compare(other.capture)

  override fun copyIn(other: WhitePageCaptures) {
    other.clear()
    // An independent copy is stored, so later changes to either side do not affect the other.
    other.capture = if (capture != null) capture!!.copy() else null
  }

  override fun environmentEquals(other: WhitePageCaptures) = capture equal other.capture

  /**
   * Copies the given capture into the current one when both have the same id.
   * @param whitePageCapture the capture to merge.
   */
  fun merge(whitePageCapture: WhitePageCapture?) {
    // Merges only when both captures exist and their ids match; otherwise nothing changes.
    if (whitePageCapture != null && capture != null && capture!!.id() == whitePageCapture.id()) {
      whitePageCapture.copyIn(capture!!)
    }
  }
}
