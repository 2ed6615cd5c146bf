/*
 * run acts only for kind 3, where target must be a CatalogChoiceHolder; any other kind returns
 * without doing anything.
 */
package androidx.media3.exoplayer.audio

import splashscreen.CatalogChoiceHolder

/**
 * The merged runnable of several callers; kind tells which caller's task runs.
 * 3: the splash's catalog choice screen, shown for the first time, is set up.
 */
class e(private val kind: Int, private val target: Any?, private val flag: Any?) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as CatalogChoiceHolder).onCreate(null)
        }
    }
}
