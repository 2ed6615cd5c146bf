/*
 * Exposes the default anchor as static fields and a static method for Java callers; getOffset
 * builds a new zero vector on every call, so a caller may change the one it gets.
 */
package layout

import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D
import vector.Vector32

/** Where a model is anchored when nothing else says: centred on every axis, with no offset. */
object Checks {
    @JvmField
    val markerCenter = Model3D.MarkerCenter.CENTER

    @JvmField
    val xAxis = Model3D.AxisPosition.CENTER

    @JvmField
    val yAxis = Model3D.AxisPosition.CENTER

    @JvmField
    val zAxis = Model3D.AxisPosition.CENTER

    @JvmStatic
    fun getOffset(): Vector32 = Vector32(0f, 0f, 0f)
}
