/*
 * onSceneReady takes no arguments; implementers react when the scene can be used.
 */
package listeners

/** A view told when the configurator's 3D scene is ready. */
interface SceneReadyListener {
    fun onSceneReady()
}
