/*
 * Back-stack entry for a project screen, identified by its display mode and an optional project
 * id. Both fields drive equality and the hash, while the lazily loaded name takes no part in
 * either. The item is written to a Parcel as the mode's enum name, then a presence flag, then the
 * id if there is one, and CREATOR has to read the fields back in that same order.
 */
package com.talrerel.osmose.android.runtimeObjects.navigation.projects

import android.os.Parcel
import android.os.Parcelable

import app.android.util.CollectionUtils as EqualityUtils

import app.navigation.BackStackItem

import app.navigation.projects.ProjectContentType
import app.navigation.projects.ProjectNameLoader
import projects.ProjectNavigationItemCreator

class ProjectNavigationItem(
    val displayMode: ProjectContentType,
    val projectId: Long? = null,
) : BackStackItem, Parcelable {
    /** Computed on first access only. */
    val name by lazy(ProjectNameLoader(this))

    override fun isTransient(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (other !is ProjectNavigationItem) return false
        if (!EqualityUtils.areEqual(displayMode, other.displayMode)) return false
        return EqualityUtils.areEqual(projectId, other.projectId)
    }

    /**
     * The hash folds displayMode into 0 and then folds in projectId, so it uses the same two
     * fields as equals.
     */
    override fun hashCode(): Int = EqualityUtils.combineHash(EqualityUtils.combineHash(0, displayMode), projectId)

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(displayMode.name)
        // A flag of 0 means there is no id, and a flag of 1 is followed by the id, so a null
        // projectId survives the round trip.
        if (projectId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(projectId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectNavigationItem> = ProjectNavigationItemCreator()
    }
}
