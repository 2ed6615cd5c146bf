/*
 * List and search results share one fragment factory; a single project opens the details fragment.
 */
package app.navigation.projects

/**
 * What a projects screen shows.
 */
enum class ProjectContentType {
    PROJECT_LIST,
    SINGLE_PROJECT,
    SEARCH_RESULT
}
