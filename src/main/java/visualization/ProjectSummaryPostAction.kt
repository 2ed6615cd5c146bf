package visualization

/** The edited project summary, applied to the recap's project and saved. */
internal typealias ProjectSummaryPostAction = app.visualization.ProjectInfoUpdater
