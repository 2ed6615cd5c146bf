package app.chooser2;

/**
 * The app's primary model: the configurator's presenter, which the part actions and the
 * screenshot tools work on.
 */
public interface ScreenshotatorService {
}
