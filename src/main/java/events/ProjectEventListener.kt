package events

import app.presentation.state.ProjectListener

/**
 * Marks a screen of the configurator that takes part in project events; the presenter registers
 * it among its project listeners.
 */
interface ProjectEventListener : ProjectListener
