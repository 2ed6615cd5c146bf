package analytics2

/** The search's analytics, built once by the registry (its events go through the tracker). */
class SearchAction
