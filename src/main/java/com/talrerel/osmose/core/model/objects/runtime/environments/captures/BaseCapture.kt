package com.talrerel.osmose.core.model.objects.runtime.environments.captures

import app.cache2.DocumentCache
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.core.ServiceLocator as AppDependencyProviderHolder
import app.flow.EditorProviderHolder
import geometry.Edge
import app.geometry.Placement
import app.geometry.Vec3
import java.io.Serializable
import java.util.Date
import app.text.fileNameOf
import app.text.lastDotIndex
import texture.PixmapTextureData
import util.compare
import util.equal
import util.hash

/**
 * Base capture model: photos, cameras, mask and drawn lines.
 */
abstract class BaseCapture(
  private val type: CaptureType,
  private val associated3dMode: Mode3d,
  private var id: Long,
  private var captureDate: Date?
) : Capture, Comparable<BaseCapture> {

  /**
   * -1 means no id yet; the date stays null until it is set.
   */
  constructor(type: CaptureType,
    mode3d: Mode3d) : this(type, mode3d, id = -1, captureDate = null)

  /** inner [Mask] object for mask data. */
  private val mask: Mask = Mask()

  /** Path from original capture photo. */
  private var originalCapturePhoto: String? = null

  /**
   * Photo after beeing drawn with correction brush.
   */
  private var capturePhoto: String? = null

  /** Original photo, or the corrected one when no original file is found. */
  var originalPhoto: String?
    get() = Model.files().fileIfExist(originalCapturePhoto) ?: photo
    set(originalPhoto) {
      // Stores the raw path; the getter falls back to the corrected photo when this file no longer
      // exists.
      originalCapturePhoto = originalPhoto
    }

  /** Corrected photo, checked against the existing files on each read. */
  var photo: String?
    get() {
      // The cached path is replaced by the lookup result on every read, so a missing file clears
      // the field for good.
      capturePhoto = Model.files().fileIfExist(capturePhoto)
      return capturePhoto
    }
    set(photo) {
      capturePhoto = photo
    }

  /**
   * File used for deletion of unused / replaced photos.
   */
  private var photoToDelete: String? = null

  /**
   * Camera matching the original photo.
   */
  var originalCameraPosition: Vec3 = Vec3()
  var originalCameraDirection: Vec3 = Vec3()
  var originalCameraUp: Vec3 = Vec3()

  /**
   * Field of view of camera when the capture was built.
   */
  var fov = 0f

  /**
   * Current camera matching the photo.
   */
  var cameraPosition: Vec3 = Vec3()
  var cameraDirection: Vec3 = Vec3()
  var cameraUp: Vec3 = Vec3()

  /**
   * Textual representation of the drawn lines.
   */
  private var linesAsString: String? = null

  /**
   * Prefers the corrected photo and falls back to the original, which itself falls back to the
   * corrected photo.
   */
  final override fun photoToDisplay(): String? = photo ?: originalPhoto

  final override fun id(): Long {
    return id
  }

  fun setId(id: Long) {
    this.id = id
  }

  fun date(): Date? = captureDate

  fun setDate(captureDate: Date?) {
    this.captureDate = captureDate
  }

  fun photoToDelete(): String? = photoToDelete

  fun setPhotoToDelete(photoToDelete: String?) {
    this.photoToDelete = photoToDelete
  }

  fun lines(): String? = linesAsString

  fun setLines(linesAsString: String?) {
    this.linesAsString = linesAsString
  }

  open fun mask(): Mask = mask

  /**
   * Resets position, direction & up to origin camera's one.
   */
  fun resetToOriginalCamera() {
    cameraPosition = originalCameraPosition
    cameraDirection = originalCameraDirection
    cameraUp = originalCameraUp
  }
  /**
   * The id, lines and mask are left out, so captures that differ only in those are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    val that = other as BaseCapture
    if (!(originalCapturePhoto equal that.originalCapturePhoto)) return false
    if (!(captureDate equal that.captureDate)) return false
    if (!(originalCameraPosition equal that.originalCameraPosition)) return false
    if (!(originalCameraDirection equal that.originalCameraDirection)) return false
    if (!(originalCameraUp equal that.originalCameraUp)) return false
    if (java.lang.Float.compare(fov, that.fov) != 0) return false
    if (!(capturePhoto equal that.capturePhoto)) return false
    if (!(photoToDelete equal that.photoToDelete)) return false
    if (!(cameraPosition equal that.cameraPosition)) return false
    if (!(cameraDirection equal that.cameraDirection)) return false
    return cameraUp equal that.cameraUp
  }
  /**
   * Raw fields are copied, not the checked getters, so stale file paths carry over. Vectors are
   * duplicated so the copy's cameras are not shared.
   */
  open fun copyIn(copy: BaseCapture) {
    copy.setId(id)
    copy.setDate(captureDate)
    copy.originalPhoto = originalCapturePhoto
    copy.photo = capturePhoto
    copy.setPhotoToDelete(photoToDelete)
    copy.fov = fov
    copy.originalCameraPosition = Vec3(originalCameraPosition)
    copy.originalCameraDirection = Vec3(originalCameraDirection)
    copy.originalCameraUp = Vec3(originalCameraUp)
    copy.cameraPosition = Vec3(cameraPosition)
    copy.cameraDirection = Vec3(cameraDirection)
    copy.cameraUp = Vec3(cameraUp)
    copy.mask().setId(mask.id())
    copy.mask().setMask(mask.maskAsImage, mask.maskAsString)
    copy.setLines(linesAsString)
  }

  open fun copyFiles(
    new: BaseCapture
  ) {
    // Each copied file gets a fresh time-based name in the user capture directory.
    if (new.originalPhoto != null) {
      new.originalPhoto = Model.files()
        .copyFile(
          new.originalPhoto, Model.files().fileFor(
            DirectoryType.USER_CAPTURE, captureFileName()
          )
        )
    }
    if (new.mask().maskAsImage != null) {
      new.mask().maskAsImage = Model.files().copyFile(
        new.mask().maskAsImage,
        Model.files().fileFor(DirectoryType.USER_CAPTURE, "mask_" + captureFileName())
      )
    }
    // The corrected file's name is built from the new original path, so the original must already
    // be copied.
    if (new.capturePhoto != null) {
      new.photo = Model.files().copyFile(
        new.capturePhoto,
        correctedCapturePath(new.originalPhoto!!)
      )
    }
  }

  fun associated3dMode(): Mode3d {
    return associated3dMode
  }

  fun type(): CaptureType {
    return type
  }

  override fun compareTo(other: BaseCapture): Int {
    // Arguments are reversed, so newer captures sort first; ties fall back to ascending id.
    val res = other.captureDate.compare(captureDate)
    return if (res == 0) {
      id().compare(other.id())
    } else res
  }

  /**
   * @return a copy of the Element.
   */
  abstract fun copy(): BaseCapture

  /**
   * Uses the same fields as equals, keeping hashing consistent with equality.
   */
  override fun hashCode() = 0.hash(originalCapturePhoto)
    .hash(capturePhoto)
    .hash(photoToDelete)
    .hash(captureDate)
    .hash(originalCameraPosition)
    .hash(originalCameraDirection)
    .hash(originalCameraUp)
    .hash(fov)
    .hash(cameraPosition)
    .hash(cameraDirection)
    .hash(cameraUp)
  /**
   * Inner 3d item mask object.
   */
  class Mask : Serializable {

    /**
     * Id of the mask.
     */
    private var id: Long = -1L

    /**
     * Path of the mask image file.
     */
    @JvmField
    var maskAsImage: String? = null
    /**
     * Delete every mask file and data.
     */
    fun cleanMask() {
      // The image file is deleted before its path is cleared; afterwards the path is gone.
      Model.files().deleteIfExist(maskAsImage)
      maskAsImage = null
      maskAsString = null
    }
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || javaClass != other.javaClass) return false
      val mask = other as Mask
      if (id != mask.id) return false
      if (!(maskAsString equal mask.maskAsString)) return false
      return if (!(maskAsImage equal mask.maskAsImage)) false else true
    }

    override fun hashCode() = 0.hash(id).hash(maskAsString).hash(maskAsImage)

    /** @return the id. */
    fun id(): Long = id

    /**
     * Checks if mask is valid. A Mask is valid if its string contains some data and if
     * its image file exists.
     * @return true if is valid.
     */
    val isValid: Boolean
      get() = !maskAsString.isNullOrEmpty() && Model.files().fileIfExist(maskAsImage) != null

    /**
     * Sets the mask traces data.
     */
    fun setMask(
    maskAsImage: String?,
    maskAsString: String?
  ) {
      this.maskAsImage = maskAsImage
      this.maskAsString = maskAsString
    }

    /**
     * Sets the id.
     */
    fun setId(id: Long) {
      this.id = id
    }

    /**
     * Mask traces as a string.
     */
    @JvmField
    var maskAsString: String? = null
  }

  /** Capture types. */
  enum class CaptureType {
    USER, WHITEPAGE
  }

  /**
   * Utility methods and constants.
   */
  companion object {

    /**
     * Corrected capture photo suffix.
     */
    private const val CORRECTED_SUFFIX = "_corrected"

    /**
     * Temp capture photo suffix.
     */
    private const val TEMP_SUFFIX = "_temp"

    /** @return a new capture file name. */
    @JvmStatic
    fun captureFileName() = "${System.currentTimeMillis() / 10}.jpg"

    /**
     * Return File Path for correction operation.
     */
    @JvmStatic
    fun correctedCapturePath(original: String) = getFileName(original, CORRECTED_SUFFIX)

    /**
     * Fills the capture from the converter result and returns that result.
     */
    @JvmStatic
    fun <T : Placement?> fillFromConverter(
      original: BaseCapture,
      flow: Edge
    ): T {
      // The name comes from the current time in tens of milliseconds, so two calls within 10 ms
      // give the same name.
      val fileName = captureFileName()
      val provider = (flow as EditorProviderHolder).provider
      val result = Placement()
      // The provider's scale is stored as the placement target and its pivot as the offset. Below,
      // these become the camera direction and up vectors.
      result.origin = Vec3(provider.position.x, provider.position.y, provider.position.z)
      result.target = Vec3(provider.scale.x, provider.scale.y, provider.scale.z)
      result.offset = Vec3(provider.pivot.x, provider.pivot.y, provider.pivot.z)
      result.scale = provider.angle
      result.name = AppDependencyProviderHolder.getAppImplementation().exportFile(
        provider.anchor.pixmap,
        DocumentCache.getDirectory(DirectoryType.USER_CAPTURE),
        fileName,
        true
      ).absolutePath
      (provider.anchor as PixmapTextureData).dispose()
      // store
      original.setId(-1)
      // The capture is reset as new: id -1, the current date, and the exported file as its
      // original photo.
      original.originalPhoto = result.name
      original.setDate(Date())
      original.originalCameraDirection = result.target
      original.originalCameraPosition = result.origin
      original.originalCameraUp = result.offset
      original.fov = result.scale
      // The current camera points to the same vector objects as the original camera, not to
      // copies.
      original.cameraDirection = original.originalCameraDirection
      original.cameraPosition = original.originalCameraPosition
      original.cameraUp = original.originalCameraUp
      // This is an unchecked cast; it holds only when T is Placement or a supertype of it.
      return result as T
    }

    /**
     * Build simple filename.
     */
    private fun getFileName(
      path: String,
      suffix: String
    ): String {
      val extensionFence = path.lastDotIndex()
      val start = if (extensionFence == -1) path else path.substring(0, extensionFence)
      // The result is the path without its extension, then the suffix, a dot and fileNameOf(path);
      // with no dot, the whole path is kept before the suffix.
      return "$start$suffix.${path.fileNameOf()}"
    }

    /**
     * Temp Capture photo.
     */
    @JvmStatic
    fun temporaryCapturePath(original: String) = getFileName(original, TEMP_SUFFIX)
  }

}
