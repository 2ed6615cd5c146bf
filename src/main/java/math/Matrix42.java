/*
 * Holds a 4x4 float matrix in a 16-element array laid out column by column, so the element at row
 * r and column c sits at index c*4+r and the translation sits at indices 12 to 14. setTrs and
 * setTrsScale overwrite the whole matrix from a translation and quaternion components. multiply,
 * translateBy, scale and rotate compose onto the current matrix by right-multiplication, so their
 * transform reaches a vector before the existing one does. invert, scale, multiply, translateBy
 * and setRotationAround all write into the one static scratch matrix, so its contents last only
 * until the next such call on any instance.
 */
package math;

import quaternion.Quaternion2;

import util.FloatUtils;

import vector.Vector3Result;
import vector.Vector32;

import java.util.Arrays;

public final class Matrix42 extends Positionable {

    /**
     * Sixteen elements in column-major order; every method indexes it as column*4+row.
     */
    public final float[] values = new float[16];
    /**
     * Shared work area for every instance. An argument passed to multiply, scale or translateBy
     * must not be scratch itself, because it is overwritten with this matrix before it is read.
     */
    public static final Matrix42 scratch = new Matrix42();
    /**
     * Built by the default constructor, so it starts as the identity; it is a plain mutable
     * instance like any other.
     */
    public static final Matrix42 IDENTITY = new Matrix42();

    public Matrix42() {
        setIdentity();
    }

    /**
     * Copies the first 16 elements; a shorter array makes System.arraycopy throw.
     */
    public Matrix42(float[] values) {
        setValues(values);
    }

    public Matrix42(Matrix42 other) {
        setValues(other.values);
    }

    /**
     * The rotation fills the 3x3 part and the translation fills column 3, with no scale.
     */
    public Matrix42(Quaternion2 rotation, Vector32 translation) {
        setTrsChained(
                translation.x,
                translation.y,
                translation.z,

                rotation.x,
                rotation.y,
                rotation.z,
                rotation.w
        );
    }

    /**
     * Only swaps the argument order; the result matches the rotation-first constructor.
     */
    public Matrix42(Vector32 translation, Quaternion2 rotation) {
        this(rotation, translation);
    }

    /**
     * Each rotation column is multiplied by the matching scale component before the translation is
     * set.
     */
    public Matrix42(Quaternion2 rotation, Vector32 translation, Vector32 scale) {
        setTrsScale(
                translation.x,
                translation.y,
                translation.z,

                rotation.x,
                rotation.y,
                rotation.z,
                rotation.w,

                scale.x,
                scale.y,
                scale.z
        );
    }

    /**
     * Copies rather than keeps the array, so later changes to the caller's array do not reach this
     * matrix.
     */
    public void setValues(float[] valuesToCopy) {
        System.arraycopy(valuesToCopy, 0, values, 0, values.length);
    }

    /** Same as setValues, for chained calls. */
    public Matrix42 set(float[] valuesToCopy) {
        setValues(valuesToCopy);
        return this;
    }

    public void setIdentity() {
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
        // Indices 0, 5, 10 and 15 form the diagonal in column-major order.
        values[15] = 1;
        values[10] = 1;
        values[5] = 1;
        values[0] = 1;
    }

    /** Inverts this matrix in place; the unscaled adjugate is left in {@link #scratch}. */
    public void invert() {
        float det = determinant();
        // Only an exact zero is rejected; a determinant that is tiny but non-zero still inverts
        // and gives very large elements.
        if (det == 0) {
            throw new RuntimeException("non-invertible matrix");
        }
        final float detInv = 1.0f / det;

        // The cofactors are written into scratch so they remain there as the adjugate after the
        // method returns.
        float[] v = scratch.values;

        // All 16 cofactors are computed before any element of values is written, because each
        // cofactor reads the original elements. Writing results straight into values would corrupt
        // the later cofactors.
        float v00 = v[0] = values[9] * values[14] * values[7] - values[13] * values[10] * values[7]
                + values[13] * values[6] * values[11] - values[5] * values[14] * values[11]
                - values[9] * values[6] * values[15] + values[5] * values[10] * values[15];
        float v01 = v[4] = values[12] * values[10] * values[7] - values[8] * values[14] * values[7]
                - values[12] * values[6] * values[11] + values[4] * values[14] * values[11]
                + values[8] * values[6] * values[15] - values[4] * values[10] * values[15];
        float v02 = v[8] = values[8] * values[13] * values[7] - values[12] * values[9] * values[7]
                + values[12] * values[5] * values[11] - values[4] * values[13] * values[11]
                - values[8] * values[5] * values[15] + values[4] * values[9] * values[15];
        float v03 = v[12] = values[12] * values[9] * values[6] - values[8] * values[13] * values[6]
                - values[12] * values[5] * values[10] + values[4] * values[13] * values[10]
                + values[5] * values[8] * values[14] - values[4] * values[9] * values[14];
        float v10 = v[1] = values[13] * values[10] * values[3] - values[9] * values[14] * values[3]
                - values[13] * values[2] * values[11] + values[1] * values[14] * values[11]
                + values[9] * values[2] * values[15] - values[1] * values[10] * values[15];
        float v11 = v[5] = values[8] * values[14] * values[3] - values[12] * values[10] * values[3]
                + values[12] * values[2] * values[11] - values[0] * values[14] * values[11]
                - values[8] * values[2] * values[15] + values[0] * values[10] * values[15];
        float v12 = v[9] = values[12] * values[9] * values[3] - values[8] * values[13] * values[3]
                - values[12] * values[1] * values[11] + values[13] * values[0] * values[11]
                + values[8] * values[1] * values[15] - values[9] * values[0] * values[15];
        float v13 = v[13] = values[8] * values[13] * values[2] - values[12] * values[9] * values[2]
                + values[12] * values[1] * values[10] - values[13] * values[0] * values[10]
                - values[8] * values[1] * values[14] + values[0] * values[9] * values[14];
        float v20 = v[2] = values[5] * values[14] * values[3] - values[13] * values[6] * values[3]
                + values[13] * values[2] * values[7] - values[1] * values[14] * values[7]
                - values[2] * values[5] * values[15] + values[1] * values[6] * values[15];
        float v21 = v[6] = values[12] * values[6] * values[3] - values[4] * values[14] * values[3]
                - values[12] * values[2] * values[7] + values[0] * values[14] * values[7]
                + values[4] * values[2] * values[15] - values[6] * values[0] * values[15];
        float v22 = v[10] = values[4] * values[13] * values[3] - values[12] * values[5] * values[3]
                + values[12] * values[1] * values[7] - values[13] * values[0] * values[7]
                - values[4] * values[1] * values[15] + values[0] * values[5] * values[15];
        float v23 = v[14] = values[12] * values[5] * values[2] - values[4] * values[13] * values[2]
                - values[12] * values[1] * values[6] + values[13] * values[0] * values[6]
                + values[4] * values[1] * values[14] - values[0] * values[5] * values[14];
        float v30 = v[3] = values[9] * values[6] * values[3] - values[5] * values[10] * values[3]
                - values[9] * values[2] * values[7] + values[1] * values[10] * values[7]
                + values[5] * values[2] * values[11] - values[1] * values[6] * values[11];
        float v31 = v[7] = values[4] * values[10] * values[3] - values[8] * values[6] * values[3]
                + values[8] * values[2] * values[7] - values[0] * values[10] * values[7]
                - values[4] * values[2] * values[11] + values[0] * values[6] * values[11];
        float v32 = v[11] = values[8] * values[5] * values[3] - values[9] * values[4] * values[3]
                - values[8] * values[1] * values[7] + values[0] * values[9] * values[7]
                + values[4] * values[1] * values[11] - values[0] * values[5] * values[11];
        float v33 = v[15] = values[9] * values[4] * values[2] - values[8] * values[5] * values[2]
                + values[8] * values[1] * values[6] - values[0] * values[9] * values[6]
                - values[4] * values[1] * values[10] + values[0] * values[5] * values[10];

        // Each result is the scratch element at the same index divided by the determinant. For
        // example, diag(2,2,2,1) has det 8 and v00 = 2*2*1 = 4, so values[0] becomes 0.5.
        values[0] = v00 * detInv;
        values[1] = v10 * detInv;
        values[2] = v20 * detInv;
        values[3] = v30 * detInv;
        values[4] = v01 * detInv;
        values[5] = v11 * detInv;
        values[6] = v21 * detInv;
        values[7] = v31 * detInv;
        values[8] = v02 * detInv;
        values[9] = v12 * detInv;
        values[10] = v22 * detInv;
        values[11] = v32 * detInv;
        values[12] = v03 * detInv;
        values[13] = v13 * detInv;
        values[14] = v23 * detInv;
        values[15] = v33 * detInv;
    }

    /** Determinant of the full 4x4 matrix. */
    public float determinant() {
        // Full expansion as 24 signed products, one per permutation of the four rows. The identity
        // gives only the last term, 1.
        return values[3] * values[6] * values[9] * values[12] - values[2] * values[7] * values[9] * values[12]
                - values[3] * values[5] * values[10] * values[12] + values[1] * values[7] * values[10] * values[12]
                + values[2] * values[5] * values[11] * values[12] - values[1] * values[6] * values[11] * values[12]
                - values[3] * values[6] * values[8] * values[13] + values[2] * values[7] * values[8] * values[13]
                + values[3] * values[4] * values[10] * values[13] - values[0] * values[7] * values[10] * values[13]
                - values[2] * values[4] * values[11] * values[13] + values[0] * values[6] * values[11] * values[13]
                + values[3] * values[5] * values[8] * values[14] - values[1] * values[7] * values[8] * values[14]
                - values[3] * values[4] * values[9] * values[14] + values[7] * values[0] * values[9] * values[14]
                + values[1] * values[4] * values[11] * values[14] - values[0] * values[5] * values[11] * values[14]
                - values[2] * values[5] * values[8] * values[15] + values[1] * values[6] * values[8] * values[15]
                + values[2] * values[4] * values[9] * values[15] - values[6] * values[0] * values[9] * values[15]
                - values[1] * values[4] * values[10] * values[15] + values[0] * values[5] * values[10] * values[15];
    }

    /** Determinant of the upper-left 3x3 part. */
    public float determinant3x3() {
        // Rule of Sarrus on indices 0,1,2,4,5,6,8,9,10; the translation and bottom row are
        // ignored. The identity gives 1.
        return values[0] * values[5] * values[10] + values[4] * values[9] * values[2] + values[8] * values[1] * values[6]
                - values[0] * values[9] * values[6] - values[4] * values[1] * values[10] - values[8] * values[5] * values[2];
    }

    /** Writes the rotation of the upper 3x3 part into the quaternion; normalizeAxis first scales each row to unit length. */
    public void toQuaternion(Quaternion2 quaternion, boolean normalizeAxis) {
        // Mrc names row r and column c, so M01 is values[4] under the column-major layout.
        float M00 = values[0], M01 = values[4], M02 = values[8];
        float M10 = values[1], M11 = values[5], M12 = values[9];
        float M20 = values[2], M21 = values[6], M22 = values[10];

        // Divides each row of the 3x3 part by its length, which strips a uniform per-row scale. A
        // zero-length row makes the division produce infinity or NaN.
        if (normalizeAxis) {
            final float wx = (float) Math.sqrt(M00 * M00 + M01 * M01 + M02 * M02);
            final float wy = (float) Math.sqrt(M10 * M10 + M11 * M11 + M12 * M12);
            final float wz = (float) Math.sqrt(M20 * M20 + M21 * M21 + M22 * M22);
            M00 = M00 * (1 / wx);
            M01 = M01 * (1 / wx);
            M02 = M02 * (1 / wx);
            M10 = M10 * (1 / wy);
            M11 = M11 * (1 / wy);
            M12 = M12 * (1 / wy);
            M20 = M20 * (1 / wz);
            M21 = M21 * (1 / wz);
            M22 = M22 * (1 / wz);
        }

        // Branches on the trace. With the identity, tr = 3 and s = 2, so w = 1; then s becomes
        // 0.25 and x, y and z come out as 0.
        float tr = M00 + M11 + M22;
        if (tr >= 0) {
            float s = (float) Math.sqrt(tr + 1);
            quaternion.w = s * 0.5f;
            s = 0.5f / s;
            quaternion.x = (M21 - M12) * s;
            quaternion.y = (M02 - M20) * s;
            quaternion.z = (M10 - M01) * s;
        } else if (M00 > M11 && M00 > M22) {
            float s = (float) Math.sqrt(1.0 + M00 - M11 - M22);
            quaternion.x = s * 0.5f;
            s = 0.5f / s;
            quaternion.y = (M10 + M01) * s;
            quaternion.z = (M02 + M20) * s;
            quaternion.w = (M21 - M12) * s;
        } else if (M11 > M22) {
            float s = (float) Math.sqrt(1.0 + M11 - M00 - M22);
            quaternion.y = s * 0.5f;
            s = 0.5f / s;
            quaternion.x = (M10 + M01) * s;
            quaternion.z = (M21 + M12) * s;
            quaternion.w = (M02 - M20) * s;
        } else {
            float s = (float) Math.sqrt(1.0 + M22 - M00 - M11);
            quaternion.z = s * 0.5f;
            s = 0.5f / s;
            quaternion.x = (M02 + M20) * s;
            quaternion.y = (M21 + M12) * s;
            quaternion.w = (M10 - M01) * s;
        }
    }

    /** Multiplies the first three columns by x, y and z respectively. */
    public Positionable scale(float x, float y, float z) {
        // Equivalent to this times diag(x,y,z,1): column 0 (indices 0 to 3) is multiplied by x,
        // column 1 by y and column 2 by z, and the translation column is untouched. The identity
        // scaled by (2,3,4) has the diagonal 2,3,4,1.
        scratch.setValues(values);
        float[] other = scratch.values;
        values[0] = other[0] * x;
        values[4] = other[4] * y;
        values[8] = other[8] * z;

        values[1] = other[1] * x;
        values[5] = other[5] * y;
        values[9] = other[9] * z;

        values[2] = other[2] * x;
        values[6] = other[6] * y;
        values[10] = other[10] * z;

        values[3] = other[3] * x;
        values[7] = other[7] * y;
        values[11] = other[11] * z;
        return this;
    }

    /**
     * Sets this to this times other; other is applied to a vector first. scratch is overwritten
     * with a copy of this matrix.
     */
    public void multiply(Matrix42 other) {
        scratch.setValues(values);
        float[] result = scratch.values;
        // When other is this matrix, its own values are being overwritten, so the saved copy in
        // scratch serves as both operands.
        float[] mat = other == this ? result : other.values;

        // Element (row, col) is the dot product of row row of the saved copy with column col of
        // mat, so values[4] takes row 0 times column 1.
        this.values[0] = result[0] * mat[0] + result[4] * mat[1] + result[8] * mat[2] + result[12] * mat[3];
        this.values[4] = result[0] * mat[4] + result[4] * mat[5] + result[8] * mat[6] + result[12] * mat[7];
        this.values[8] = result[0] * mat[8] + result[4] * mat[9] + result[8] * mat[10] + result[12] * mat[11];
        this.values[12] = result[0] * mat[12] + result[4] * mat[13] + result[8] * mat[14] + result[12] * mat[15];

        this.values[1] = result[1] * mat[0] + result[5] * mat[1] + result[9] * mat[2] + result[13] * mat[3];
        this.values[5] = result[1] * mat[4] + result[5] * mat[5] + result[9] * mat[6] + result[13] * mat[7];
        this.values[9] = result[1] * mat[8] + result[5] * mat[9] + result[9] * mat[10] + result[13] * mat[11];
        this.values[13] = result[1] * mat[12] + result[5] * mat[13] + result[9] * mat[14] + result[13] * mat[15];

        this.values[2] = result[2] * mat[0] + result[6] * mat[1] + result[10] * mat[2] + result[14] * mat[3];
        this.values[6] = result[2] * mat[4] + result[6] * mat[5] + result[10] * mat[6] + result[14] * mat[7];
        this.values[10] = result[2] * mat[8] + result[6] * mat[9] + result[10] * mat[10] + result[14] * mat[11];
        this.values[14] = result[2] * mat[12] + result[6] * mat[13] + result[10] * mat[14] + result[14] * mat[15];

        this.values[3] = result[3] * mat[0] + result[7] * mat[1] + result[11] * mat[2] + result[15] * mat[3];
        this.values[7] = result[3] * mat[4] + result[7] * mat[5] + result[11] * mat[6] + result[15] * mat[7];
        this.values[11] = result[3] * mat[8] + result[7] * mat[9] + result[11] * mat[10] + result[15] * mat[11];
        this.values[15] = result[3] * mat[12] + result[7] * mat[13] + result[11] * mat[14] + result[15] * mat[15];
    }

    /**
     * Overwrites only column 3, rows 0 to 2, without composing with the current rotation or scale;
     * compare translateBy.
     */
    public void setTranslation(float x, float y, float z) {
        values[12] = x;
        values[13] = y;
        values[14] = z;
    }

    public Positionable translate(float x, float y, float z) {
        translateBy(x, y, z);
        return this;
    }

    /**
     * Sets this to this times a translation matrix, so the offset is expressed in this matrix's
     * own axes and column 3 becomes this matrix applied to (x,y,z,1).
     */
    public void translateBy(float x, float y, float z) {
        scratch.setValues(values);
        float[] other = scratch.values;
        // With the identity, translateBy(1,2,3) gives 1, 2 and 3 at indices 12 to 14 and 1 at
        // index 15.
        values[12] = x * other[0] + y * other[4] + z * other[8] + other[12];
        values[13] = x * other[1] + y * other[5] + z * other[9] + other[13];
        values[14] = x * other[2] + y * other[6] + z * other[10] + other[14];
        values[15] = x * other[3] + y * other[7] + z * other[11] + other[15];
    }

    /** Length of the vector (values[0], values[4], values[8]). */
    @Override
    public float getX() {
        // When both off-diagonal entries of the row are near zero, the length reduces to
        // |values[0]| and the square root is skipped. For (3,4,0) the full path gives 5.
        if (!FloatUtils.isNearZero(values[4]) || !FloatUtils.isNearZero(values[8])) {
            float x = values[0];
            float y = values[4];
            float z = values[8];
            return (float) Math.sqrt(x * x + y * y + z * z);
        }
        return Math.abs(values[0]);
    }

    /** Length of the vector (values[1], values[5], values[9]). */
    @Override
    public float getY() {
        if (!FloatUtils.isNearZero(values[1]) || !FloatUtils.isNearZero(values[9])) {
            float x = values[1];
            float y = values[5];
            float z = values[9];
            return (float) Math.sqrt(x * x + y * y + z * z);
        }
        return Math.abs(values[5]);
    }

    /** Length of the vector (values[2], values[6], values[10]). */
    @Override
    public float getZ() {
        if (!FloatUtils.isNearZero(values[2]) || !FloatUtils.isNearZero(values[6])) {
            float x = values[2];
            float y = values[6];
            float z = values[10];
            return (float) Math.sqrt(x * x + y * y + z * z);
        }
        return Math.abs(values[10]);
    }

    /** Builds a vector from the elements at index, index + 4 and index + 8.
     * @param index The start index [0-3]. */
    public Vector3Result getColumn(int index, Vector32 vector) {
        // An index above 7 reads past the array and throws.
        return vector.vectorAt(values[index], values[index + 4], values[index + 8]);
    }

    /** The same as getX, getY and getZ (the scale along each axis), under the model loaders' names. */
    public float x() {
        return getX();
    }

    public float y() {
        return getY();
    }

    public float z() {
        return getZ();
    }

    public Vector3Result column(int index, Vector32 vector) {
        return getColumn(index, vector);
    }

    /** Writes the translation part of the matrix into result. */
    public Vector32 extractTranslation(Vector32 result) {
        // Copies into the caller's vector instead of allocating; compare getTranslation.
        return result.set(values[12], values[13], values[14]);
    }

    /** Transforms the point by this matrix, translation included. */
    public Vector32 transformPoint(Vector32 point) {
        return point.mul(this);
    }

    /** Transforms the direction by the rotation and scale of this matrix, without translation. */
    public Vector32 transformVector(Vector32 vector) {
        // Java evaluates all three arguments before set runs, so each component uses the original
        // x, y and z even though the same vector receives the result. A 90 degree turn about z
        // maps (1,0,0) to (0,1,0).
        return vector.set(vector.x * values[0] + vector.y * values[4] + vector.z * values[8],
                vector.x * values[1] + vector.y * values[5] + vector.z * values[9],
                vector.x * values[2] + vector.y * values[6] + vector.z * values[10]);
    }

    /** Writes the scale of each axis (the length of each column of the 3x3 part) into store. */
    public Vector32 getScale(Vector32 store) {
        // These are column lengths, unlike getX, getY and getZ, which measure rows. A matrix from
        // setTrsScale with a unit quaternion and scale (2,3,4) gives (2,3,4).
        return store.set(
                (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]),
                (float) Math.sqrt(values[4] * values[4] + values[5] * values[5] + values[6] * values[6]),
                (float) Math.sqrt(values[8] * values[8] + values[9] * values[9] + values[10] * values[10]));
    }

    /** Get the translation part of the matrix. */
    public Vector32 getTranslation() {
        // Allocates a new vector on each call.
        return new Vector32(values[12], values[13], values[14]);
    }

    /**
     * Same as setTrs but returns this, so the constructor and callers can chain it.
     */
    public Positionable setTrsChained(float translationX, float translationY, float translationZ, float quatX, float quatY, float quatZ, float quatW) {
        setTrs(translationX, translationY, translationZ, quatX, quatY, quatZ, quatW);
        return this;
    }

    /**
     * Builds the rotation matrix of the quaternion, then multiplies columns 0, 1 and 2 by scaleX,
     * scaleY and scaleZ. The quaternion is used as given, so a non-unit quaternion adds its own
     * scaling on top.
     */
    public Positionable setTrsScale(float translationX, float translationY, float translationZ, float quatX, float quatY, float quatZ, float quatW, float scaleX, float scaleY, float scaleZ) {

        float xy2 = quatX * 2;

        float xy3 = quatY * 2;

        float z2 = 2 * quatZ;


        float xx2 = xy2 * quatX;

        float xy = quatX * xy3;

        float xz = quatX * z2;

        float yy2 = xy3 * quatY;

        float yz = quatY * z2;

        float zz2 = 2 * quatZ * quatZ;


        float wx2 = quatW * xy2;

        float wy2 = quatW * xy3;

        float wz2 = quatW * z2;

        this.values[0] = (1-(yy2 +zz2))*scaleX;
        this.values[4] = (xy -wz2)*scaleY;
        this.values[8] = (xz +wy2)*scaleZ;
        this.values[12] = translationX;

        this.values[1] = (xy +wz2    )*scaleX;
        this.values[5] = (1-(   zz2 +    xx2 )    )*scaleY;
        this.values[9] = (yz -wx2)*scaleZ;
        this.values[13] = translationY;

        this.values[2] = (xz -wy2    )*scaleX;
        this.values[6] = (yz +wx2    )*scaleY;
        this.values[10] = (1-(   xx2 + yy2 )  )*scaleZ;
        this.values[14] = translationZ;

        // The bottom row is reset to (0,0,0,1), so anything left there before is discarded.
        this.values[3] = 0;
        this.values[7] = 0;
        this.values[11] = 0;
        this.values[15] = 1;

        return this;
    }

    /**
     * Standard quaternion-to-matrix formula, using doubled components to save multiplications. For
     * a 90 degree turn about z, (0,0,sqrt 0.5,sqrt 0.5), zz and wz are both 1, so column 0 becomes
     * (0,1,0) and column 1 becomes (-1,0,0).
     */
    public void setTrs(float translationX, float translationY, float translationZ, float quatX, float quatY, float quatZ, float quatW) {
        float y3 = quatY * 2;
        float x3 = quatX * 2;
        float z3 = 2 * quatZ;

        float wx = quatW * x3;
        float wy = quatW * y3;


        float xx = x3 * quatX;

        float xy = quatX * y3;
        float xz = quatX * z3;


        float yy = y3 * quatY;
        float yz = quatY * z3;
        float zz = 2 * quatZ * quatZ;


        float wz = quatW * z3;
        // The diagonal is 1 minus the sum of the doubled squares of the other two axes; a unit
        // quaternion keeps each column at unit length.
        this.values[0] = 1-(yy +zz);
        this.values[4] = xy -wz;
        this.values[8] = xz +wy;
        this.values[12] = translationX;

        this.values[1] = xy +wz;
        this.values[5] = 1-(zz + xx);
        this.values[9] = yz -wx;
        this.values[13] = translationY;

        this.values[2] = xz -wy;
        this.values[6] = yz +wx;
        this.values[10] = 1-(xx + yy);
        this.values[14] = translationZ;

        this.values[3] = 0;
        this.values[7] = 0;
        this.values[11] = 0;
        this.values[15] = 1;
    }

    /** Sets this matrix to a rotation around the given point. */
    public Matrix42 setRotationAround(Quaternion2 rotation, Vector32 relative) {
        // The result is T(relative) times R times T(-relative), which maps p to R(p - relative) +
        // relative, so the point relative stays fixed.
        setIdentity();
        // translate returns this, so after the reset to identity the cast is always valid and
        // transformMatrix is this same object.
        Matrix42 transformMatrix = (Matrix42) translate(relative.x, relative.y, relative.z);

        scratch.setTrs(0, 0, 0, rotation.x, rotation.y, rotation.z, rotation.w);

        // multiply() overwrites scratch, so it gets a copy
        transformMatrix.multiply(new Matrix42(scratch));
        // Applied last, so the translation by -relative reaches a vector first.
        transformMatrix.translateBy(-relative.x, -relative.y, -relative.z);

        return transformMatrix;
    }

    public Matrix42 setRotation(Vector32 axis, float angle) {
        // Only an exact zero angle takes the identity shortcut; any other value builds the
        // quaternion.
        if (angle == 0) {
            setIdentity();
            return this;
        }
        // Uses the shared static quaternion as a temporary, so its previous contents are
        // overwritten.
        Quaternion2 origin = Positionable.origin;
        origin.setFromAxisAngle(axis, angle);
        setTrs(0, 0, 0, origin.x, origin.y, origin.z, origin.w);

        return this;
    }

    /** Rotates this matrix by the angle (in radians) about the axis, applied before it. */
    public Matrix42 rotate(Vector32 axis, float angle) {
        // Allocates a new matrix on each call; setRotation fills it before multiply right-composes
        // it onto this one.
        multiply(new Matrix42().setRotation(axis, angle));
        return this;
    }

    @Override
    public String toString() {
        // Prints one bracketed line per row, reading across the columns at stride 4.
        return "[" + values[0] + ";" + values[4] + ";" + values[8] + ";" + values[12]
                + "]\n[" + values[1] + ";" + values[5] + ";" + values[9] + ";" + values[13]
                + "]\n[" + values[2] + ";" + values[6] + ";" + values[10] + ";" + values[14]
                + "]\n[" + values[3] + ";" + values[7] + ";" + values[11] + ";" + values[15] + "]\n";
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        // Requires the exact class, so no other Positionable compares equal.
        if (that == null || that.getClass() != Matrix42.class) return false;
        Matrix42 other = (Matrix42) that;

        for (int i = 0; i < values.length; i++) {
            // Elements equal within an absolute tolerance of 1e-6 each count as equal.
            if (Math.abs(values[i] - other.values[i]) > 1e-06) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

}
