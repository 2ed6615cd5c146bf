/*
 * Kotlin's default lazy computes the engine once, synchronized across threads.
 */
package rendering

import game.core.GameApp

/** The 3D engine the visualization view runs (the view creates it as it opens). */
object RenderEngines {
    val engine: Lazy<GameApp> = lazy { com.bumptech.glide.AppHelpers.gameApp }
}
