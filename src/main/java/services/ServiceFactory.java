/*
 * A no-argument producer, usable as a constructor reference.
 */
package services;

/** Makes the service registered for a type. */
public interface ServiceFactory {
    Object create();
}
