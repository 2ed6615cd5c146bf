/*
 * Supplies the Project stored in the creation dialog's arguments; a null result stops with
 * IllegalStateException naming the key.
 */
package app.dialog

import app.settings.BundleArguments
import com.talrerel.osmose.core.model.objects.runtime.Project

class ProjectArgumentLoader(private val dialog: ProjectCreationDialog) :
    () -> Project {
    override fun invoke(): Project =
        dialog.requireArguments().run {
            // API 33 and later read through BundleArguments; older versions use the deprecated
            // getSerializable with the same key create() writes.
            if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.TIRAMISU
            ) {
                BundleArguments.getProjectCreationProject(this) as Project?
            } else {
                @Suppress("DEPRECATION")
                getSerializable("PROJECT_CREATION_PROJECT_KEY") as Project?
            }
        } ?: error("Could not retrieve PROJECT_CREATION_PROJECT_KEY serializable value.")
}
