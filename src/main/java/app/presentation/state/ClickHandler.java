package app.presentation.state;

/**
 * A presenter that handles the clicks of the items it shows (a link span hands its target to it).
 */
public interface ClickHandler {
}
