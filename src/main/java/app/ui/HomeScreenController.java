package app.ui;

/**
 * The presenter of the home screen.
 */
public interface HomeScreenController {
}
