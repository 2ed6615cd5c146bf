package app.launch;

/**
 * One animated phase of a load transition, kept by {@link ExistsCheck} while its animator runs.
 */
public final class LoadPhase {
}
