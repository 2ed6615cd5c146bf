package app.presentation.state;

/**
 * A chooser navigation screen, registered with the chooser presenter that feeds it.
 */
public interface ChooserControllerHost {
}
