/*
 * Exposes top-level helpers and values as @JvmStatic members of one object, so Java callers reach
 * them as static AppUtils methods. Most members forward straight to an import alias. The three
 * integer-resource lookups share mapResourceValue, and session reads the same value that sharedRef
 * reads and writes. Property getters read the top-level value on every access rather than keeping
 * a copy.
 */
package app.helpers

import android.content.Context
import android.graphics.Point
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.geometry.PositionRotation
import app.launch.NetworkType
import app.material.Material2
import context.AssetContext
import furniture.model.Placement
import com.badlogic.gdx.graphics.g3d.Material as RenderMaterial
import shared.SharedRef
import app.helpers.applyMaterial as applyMaterialTo
import app.helpers.buildFragmentShader as fragmentShader
import app.helpers.formatTemplate as template
import app.helpers.getNetworkType as networkType
import app.helpers.getScreenSize as screenSize
import app.helpers.getVertexShader as vertexShader
import app.helpers.isNearZero as nearZero
import app.helpers.noneSet as noneSetValue
import app.helpers.pairCache as pairCacheValue
import app.helpers.sharedRef as sharedRefValue
import app.helpers.toGdxTransform as gdxTransform

/**
 * The helpers of AppUtils.kt under the class name that their callers use (Kotlin and Java).
 */
object AppUtils {
    @JvmStatic
    val noneSet get() = noneSetValue

    @JvmStatic
    val pairCache get() = pairCacheValue

    /**
     * Both accessors go through the top-level sharedRef, so a write here is also seen by session.
     */
    @JvmStatic
    var sharedRef: SharedRef?
        get() = sharedRefValue
        set(value) { sharedRefValue = value }

    @JvmStatic
    val session: SharedRef? get() = sharedRefValue

    @JvmStatic
    fun toGdxTransform(transform: PositionRotation): Placement = transform.gdxTransform()

    @JvmStatic
    fun isNearZero(value: Float): Boolean = nearZero(value)

    @JvmStatic
    fun applyMaterial(material: Material2, assets: AssetContext, attributes: RenderMaterial, version: Int) =
        material.applyMaterialTo(assets, attributes, version)

    /**
     * Resolves each map key as an integer resource and returns the value mapped to the integer of
     * `resId`, or defaultValue when none matches.
     */
    @JvmStatic
    fun <T> mapResourceValue(context: Context, resId: Int, map: Map<Int, T>, defaultValue: T): T {
        val resources = context.resources
        val value = resources.getInteger(resId)
        var result = defaultValue
        // The loop never breaks, so when several keys resolve to the same integer, the last one in
        // the map's iteration order wins. With keys A and B both holding 1 and resId holding 1,
        // B's value is returned.
        for ((key, mapped) in map) {
            // A key that names no integer resource makes getInteger throw
            // Resources.NotFoundException, even after a match.
            if (resources.getInteger(key) == value) result = mapped
        }
        return result
    }

    @JvmStatic
    fun <T> mapIntegerResource(context: Context, resId: Int, map: Map<Int, T>, defaultValue: T): T =
        mapResourceValue(context, resId, map, defaultValue)

    @JvmStatic
    fun <T> valueFromIntegerResource(context: Context, resId: Int, map: Map<Int, T>, defaultValue: T): T =
        mapResourceValue(context, resId, map, defaultValue)

    @JvmStatic
    fun buildFragmentShader(helper: String, shader: String): String = fragmentShader(helper, shader)

    @JvmStatic
    fun getVertexShader(): String = vertexShader()

    @JvmStatic
    fun getScreenSize(activity: FragmentActivity): Point = screenSize(activity)

    @JvmStatic
    fun getNetworkType(context: AppCompatActivity): NetworkType = networkType(context)

    /**
     * The spread passes each argument on separately, not as one array.
     */
    @JvmStatic
    fun formatTemplate(fmt: String, vararg args: Any?): String = template(fmt, *args)
}
