package app.presentation.state;

/**
 * A navigation presenter: it shows the items its screens click on (a link span hands its target to
 * it) and, as the listener of its back stack, binds each item the stack displays.
 */
public interface ClickHandler extends ItemPresenter {
}
