/*
 * Two copy constructors let old camera API sizes and existing sizes share one type; aspect and
 * area are recomputed on every read, and a zero height makes aspect infinite.
 */
package app.camera

import android.hardware.Camera

/**
 * A picture or preview size of the camera, with its aspect ratio and area for comparing sizes.
 */
open class PictureSize(val width: Int, val height: Int) {

    constructor(size: Camera.Size) : this(size.width, size.height)

    constructor(size: PictureSize) : this(size.width, size.height)

    /** Width over height, e.g. 1.777 for 1920x1080. */
    val aspect: Float
        get() = width.toFloat() / height.toFloat()

    val area: Int
        get() = width * height
}
