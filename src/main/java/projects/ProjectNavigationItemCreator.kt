/*
 * The parcel creator for project navigation items.
 */
package projects

import android.os.Parcel
import android.os.Parcelable
import app.navigation.projects.ProjectContentType
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/**
 * Reads back a [ProjectNavigationItem] in the order writeToParcel wrote it: the display mode by
 * name, then a 0/1 presence flag and the project id.
 */
class ProjectNavigationItemCreator : Parcelable.Creator<ProjectNavigationItem> {

    override fun createFromParcel(parcel: Parcel): ProjectNavigationItem {
        // The !! check and valueOf throw on a missing or unknown name, so the string must name a
        // ProjectContentType constant.
        val displayMode = ProjectContentType.valueOf(parcel.readString()!!)
        // A flag of 0 skips the id; any other flag reads it, e.g. 1 followed by 42 gives id 42.
        val projectId = if (parcel.readInt() == 0) null else parcel.readLong()
        return ProjectNavigationItem(displayMode, projectId)
    }

    override fun newArray(size: Int): Array<ProjectNavigationItem?> = arrayOfNulls(size)
}
