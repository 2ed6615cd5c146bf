package app.watermark

/** The watermark image drawn over the 3D view: its height and offset in pixels, and its file. */
class Watermark(val height: Int, val offset: Int, val path: String)
