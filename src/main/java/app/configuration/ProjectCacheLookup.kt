/*
 * Each call returns the models of the project store's screen context.
 */
package app.configuration

internal class ProjectCacheLookup(private val self: DatabaseAccess) : () -> Any? {
    override fun invoke(): Any? = DatabaseAccess.getProjectStore(self).getScreenContext().getModels()
}
