package app.presentation.state;

/**
 * A presenter that the project screens hand their actions to (open, send, delete a project).
 */
public interface ActionHandler extends ClickHandler {
}
