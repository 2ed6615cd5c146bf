/*
 * Enum with two constants; NONE is the value for every app other than the flooring one.
 */
package detection;

/** The kind of app the AR scene runs for; the flooring app crops its floors against plane masks. */
public enum AppType {
    NONE,
    FLOORING_APP
}
