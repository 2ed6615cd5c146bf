package configurator

/** Whether the 3D view is loaded; the presenter reads it under this name. */
typealias LoadStatus = app.configurator4.LoadState2
