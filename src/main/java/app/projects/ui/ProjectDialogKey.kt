/*
 * SORT is the only key, the one the sort dialog hands back.
 */
package app.projects.ui

/**
 * Keys of the dialogs the projects screen opens; a dialog hands its key back with its result.
 */
enum class ProjectDialogKey {
    SORT,
}
