package presentation;

/**
 * The presenter of the settings screen.
 */
public interface SettingsCallbacks {
}
