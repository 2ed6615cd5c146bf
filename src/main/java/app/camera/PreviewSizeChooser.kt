package app.camera

import android.util.Log
import android.util.Size
import java.util.ArrayList
import java.util.Collections

/**
 * Camera Preview Chooser
 */
object PreviewSizeChooser {
    /**
     * Given `outputSizes` supported by a camera, chooses the smallest one whose
     * width and height are at least as large as the respective requested values, that fits
     * within the given limits, and whose aspect ratio matches with the specified value.
     *
     * @param outputSizes       The sizes that the camera supports for the intended output class
     * @param textureWidth      The minimum desired width
     * @param textureHeight     The minimum desired height
     * @param widthLimit        The maximum allowed width
     * @param heightLimit       The maximum allowed height
     * @param aspectRatio       The aspect ratio
     * @return The optimal `Size`, the largest matching smaller one if none were big enough,
     * or the first of `outputSizes` if none matched
     */
    @JvmStatic
    fun chooseSize(
        outputSizes: Array<Size>,
        textureWidth: Int,
        textureHeight: Int,
        widthLimit: Int,
        heightLimit: Int,
        aspectRatio: Size
    ): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        val bigEnoughToConfigure: MutableList<Size> = ArrayList()
        // Collect the supported resolutions that are smaller than the preview Surface
        val smallerThanConfigure: MutableList<Size> = ArrayList()
        // Aspect match uses integer division, so for 4:3 a 640x480 size passes because 640*3/4 is
        // 480.
        val w = aspectRatio.width
        val h = aspectRatio.height
        for (outputSize in outputSizes) {
            // Sizes over either limit or off the ratio are dropped from both lists.
            if (outputSize.width <= widthLimit &&
                outputSize.height <= heightLimit &&
                outputSize.height == outputSize.width * h / w
            ) {
                if (outputSize.width >= textureWidth && outputSize.height >= textureHeight) {
                    bigEnoughToConfigure.add(outputSize)
                } else {
                    smallerThanConfigure.add(outputSize)
                }
            }
        }

        return when {
            // Smallest big-enough size wins; if none qualify, the largest smaller one is used.
            bigEnoughToConfigure.isNotEmpty() -> Collections.min(bigEnoughToConfigure, BoundsSet())
            smallerThanConfigure.isNotEmpty() -> Collections.max(smallerThanConfigure, BoundsSet())
            else -> {
                Log.e("Camera2BasicFragment", "Couldn't find any suitable preview size")
                // Fallback ignores limits and ratio; an empty outputSizes array throws here.
                outputSizes[0]
            }
        }
    }
}
