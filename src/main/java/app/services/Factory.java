/*
 * A contract for making a service; ClassFactory implements it by reflection.
 */
package app.services;

/** Makes the service registered under a type. */
public interface Factory {
    Object create();
}
