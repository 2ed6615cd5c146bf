/*
 * Having one abstract method, it can be implemented with a Java or Kotlin lambda.
 */
package app.callbacks;

/**
 * Receives one value.
 */
public interface Callback<T> {
    void invoke(T value);
}
