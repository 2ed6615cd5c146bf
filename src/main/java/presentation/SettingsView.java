package presentation;

/**
 * The settings screen that the settings presenter shows its items in.
 */
public interface SettingsView {
}
