/*
 * The sorter keeps per-sort state, so sort must run before compare, which reads the camera stored
 * there. The two scratch vectors are overwritten on every comparison, so one instance serves one
 * sort at a time.
 */
package app.render2

import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.g3d.Renderable
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.utils.Array
import app.merged.TextHelpers
import render.shader.ShadowShader
import java.util.Comparator

// Shadow shaders first, then opaque before blended, then by view-space depth
class RenderableDepthSorter internal constructor() : RenderableSorter, Comparator<Any?> {
    /**
     * Accessing this lateinit property throws if compare runs before sort has assigned it.
     */
    lateinit var camera: Camera
    /**
     * These are reused across comparisons to avoid allocating a vector per call.
     */
    val tempVectorA = Vector3()
    val tempVectorB = Vector3()
    override fun compare(o1: Any?, o2: Any?): Int {
        val a = o1 as Renderable
        val b = o2 as Renderable
        if (a.shader is ShadowShader != (b.shader is ShadowShader)) {
            return if (a.shader is ShadowShader) -1 else 1
        }
        // A material counts as blended only if it has a BlendingAttribute whose blended flag is
        // set. Only a mismatch decides the order here.
        if ((a.material.has(BlendingAttribute.Type) && (a.material.get(BlendingAttribute.Type) as BlendingAttribute).blended) != (b.material.has(
                BlendingAttribute.Type,
            )
                && (b.material.get(
                BlendingAttribute.Type,
            ) as BlendingAttribute).blended)
        ) {
            return if (a.material.has(BlendingAttribute.Type) && (a.material.get(
                    BlendingAttribute.Type) as BlendingAttribute).blended) 1 else -1
        }
        val center: Vector3 = a.meshPart.center
        val distanceA = tempVectorA.set(center).mul(a.worldTransform).mul(camera.view).z
        val center1: Vector3 = b.meshPart.center
        val distanceB = tempVectorB.set(center1).mul(b.worldTransform).mul(camera.view).z
        // Depths within 0.0001 compare as equal; otherwise the smaller view-space z comes first.
        // Since a libGDX camera looks down negative z, that puts farther objects first.
        return if (TextHelpers.equalWithin(distanceA, distanceB, 0.0001f)) 0 else if (distanceA < distanceB) -1 else 1
    }

    override fun sort(camera: Camera, renderables: Array<Renderable>) {
        this.camera = camera
        renderables.sort(this)
    }
}
