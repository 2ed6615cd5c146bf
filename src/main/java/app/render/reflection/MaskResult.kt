package app.render.reflection

import app.graphics.ScreenshotPixmap

/** What the mask editor gives back: the mask drawn as an image and its text form. */
class MaskResult(val maskAsPixmap: ScreenshotPixmap, val label: String?)
