/*
 * Both properties are nullable; CapturedMask passes its constructor values through unchanged.
 */
package app.geometry

/** A drawn mask as the capture stores it: its text form and the file of its image. */
interface MaskSource {
    val maskString: String?
    val image: String?
}
