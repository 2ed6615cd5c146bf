package app.launch

import androidx.fragment.app.FragmentActivity
import app.android.cache.ErrorResult
import app.fragments.getFlavorString
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.AppOpeningManager

/** A coroutine that displays an error when the code used to load a project is incorrect. */
class ProjectCodeErrorCoroutine(
    private val openingManager: AppOpeningManager,
    private val activity: FragmentActivity,
) {
    /** Display an error to warn the user that the provided code is invalid. */
    suspend fun run() {
        // The message comes from the activity's flavor resources, so each build flavor can word
        // the bad-code error differently.
        val errorMessage = activity.getFlavorString(R.string.error_bad_project_code)
        // Showing the error also finishes the opening flow, so nothing runs after this call.
        AppOpeningManager.showErrorAndFinish(openingManager, ErrorResult(errorMessage, 1))
    }
}
