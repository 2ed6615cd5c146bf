/*
 * Names the start and end marks of three timed load steps, each pair listed start first.
 */
package app.loading.phase;

/**
 * Timed phases of a configuration load: database read, 3D preparation and 3D load.
 */
public enum LoadPhase {
    DB_LOAD_START,
    DB_LOAD_END,
    MODEL3D_PREPARATION_START,
    MODEL3D_PREPARATION_END,
    MODEL3D_LOAD_START,
    MODEL3D_LOAD_END
}
