/*
 * Empty companion whose constructor ignores its marker argument and keeps no state.
 */
package app.launch;

/** The companion of {@link ArCoreInstaller}; it holds nothing, the class makes it once. */
final class ArCoreInstallerCompanion {

    ArCoreInstallerCompanion(final Object marker) {
    }
}
