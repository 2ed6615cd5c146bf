package listeners;

/**
 * The settings screen, which the settings list adapter hands its rows' actions to.
 */
public interface SettingsListener {
}
