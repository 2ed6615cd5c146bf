package app.camera

/** A preview size is read the same way as a picture size. */
typealias PreviewSize = PictureSize
