package app.presentation.state;

/**
 * The chooser screen that holds the tabs; its chooser presenter keeps it as its main view.
 */
public interface ChooserTabListener {
}
