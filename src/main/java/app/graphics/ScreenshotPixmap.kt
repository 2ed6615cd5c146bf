package app.graphics

/**
 * A screenshot of the 3D scene, as libGDX reads it from the frame buffer.
 */
typealias ScreenshotPixmap = com.badlogic.gdx.graphics.Pixmap
