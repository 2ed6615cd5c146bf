package app.geometry

/** A mask drawn in the editor, saved as an image file: the file's path and the mask's text form. */
class CapturedMask(override val image: String?, override val maskString: String?) : MaskSource
