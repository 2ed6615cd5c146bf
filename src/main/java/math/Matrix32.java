/*
 * A 3x3 float matrix kept in a nine-element array: the no-argument constructor builds the
 * identity, and setRotation overwrites all nine entries with a planar rotation.
 */
package math;

public final class Matrix32 extends Transform {
	public final float[] values = new float[9];

	static {
		new Matrix32();
	}
	
	public Matrix32() {
		// Indices 0, 4 and 8 are the diagonal, so clearing the first eight entries and then
		// setting these three yields the identity.
		for (int i = 0; i < 8; i++)
			this.values[i] = 0.0F;
		this.values[8] = 1.0F;
		this.values[4] = 1.0F;
		this.values[0] = 1.0F;
	}
	
	public Matrix32(final float[] f) {
		// Copies only the first nine floats and throws if f holds fewer than nine.
		System.arraycopy(f, 0, this.values, 0, 9);
	}

	/**
	 * Example: an angle of π/2 gives cos 0 and sin 1, so values[1] becomes 1 and values[3] becomes
	 * -1.
	 */
	public Transform setRotation(final float angle) {
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		values[0] = cos;
		values[1] = sin;
		values[2] = 0.0f;
		values[3] = -sin;
		values[4] = cos;
		values[5] = 0.0f;
		values[6] = 0.0f;
		values[7] = 0.0f;
		values[8] = 1.0f;
		return this;
	}
}
