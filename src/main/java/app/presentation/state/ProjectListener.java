package app.presentation.state;

/**
 * A screen that follows the project presenters (project list, configurator) and is registered
 * with them as a project listener.
 */
public interface ProjectListener {
}
