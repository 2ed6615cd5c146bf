/*
 * Loads the bundled tutorial GIF from the app's assets into the animator's logo image with Glide,
 * then fades the animator in.
 */
package splashscreen

import android.net.Uri
import com.bumptech.glide.Glide

internal class TutorialGifLoader(
    private val controller: SplashScreenAnimator
) : () -> Unit {
    override fun invoke() {
        // Returns early without fading in if the animator has finished, has no holder, or its logo
        // is not an ImageView.
        if (controller.finished) return
        val holder = controller.holder
        val imageView = holder?.logoLazy?.value as? android.widget.ImageView ?: return
        val context = controller.splashScreen
        val asset = "file:///android_asset/" + TUTORIAL_FILE_NAME
        Glide.with(context)
            .asGif()
            .load(Uri.parse(asset))
            .into(imageView)
        SplashScreenAnimator.fadeIn(controller)
    }

    companion object {
        private const val TUTORIAL_FILE_NAME = "tuto_splashscreen.gif"
    }
}
