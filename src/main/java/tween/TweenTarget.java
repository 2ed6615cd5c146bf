/*
 * Contract for objects whose float values a tween reads and writes through ValueAccessor.
 */
package tween;

public interface TweenTarget {
    void setTweenValues(float[] array);

    void getTweenValues(float[] array);
}
