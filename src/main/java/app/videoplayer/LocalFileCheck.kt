/*
 * Reports whether the held video URL is non-null and starts with the file: scheme.
 */
package app.videoplayer

internal class LocalFileCheck(private val videoUrlHolder: VideoUrlHolder) : () -> Boolean {
    override operator fun invoke(): Boolean = videoUrlHolder.videoUrl().let { videoUrl -> videoUrl != null && videoUrl.startsWith("file:") }
}
