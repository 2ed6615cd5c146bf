/*
 * Exposes a position: translate writes getX, getY and getZ into store, while applyOffset reads the
 * translation entries 12 to 14 of a Matrix42.
 */
package math;

import quaternion.Quaternion2;

import vector.Vector32;
import vector.Vector32Result;

public abstract class Positionable {
	public final Vector32Result translate(final Vector32 store) {
		return store.set(getX(),getY(),getZ());
	}
	
	public final Vector32Result applyOffset(final Vector32 store) {
		// This cast throws ClassCastException unless the instance is a Matrix42.
		final float[] d = ((Matrix42)this).values;
		return store.set(d[12],d[13],d[14]);
	}
	
	
	public abstract float getX();
	
	public abstract float getY();
	
	public abstract float getZ();
	
	public static final Quaternion2 origin = new Quaternion2();
}
