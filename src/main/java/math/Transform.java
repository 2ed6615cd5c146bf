package math;

/** Base of the scene's matrices that transform points (the 3x3 texture transform). */
public abstract class Transform {
}
