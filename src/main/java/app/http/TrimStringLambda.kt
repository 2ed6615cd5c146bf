/*
 * Maps a string through ProjectStore.trim and returns the string form of the result.
 */
package app.http

import yi.ProjectStore

object TrimStringLambda : Function1<String, String> {
    override fun invoke(text: String): String {
        return ProjectStore.trim(text).toString()
    }
}
