/*
 * Opens the screen a link points to. In onCreate it attaches an AppOpeningManager with the
 * deep-link source, marks it ready and asks it to open. A static flag records whether this
 * activity started as the root of its task; destroying that root instance clears it, and
 * isLinkTaskActive reads it. Both the inner Controller and onDestroy detach the manager, and
 * LinkActivityFlags adds the flags for intents started from here.
 */
package com.talrerel.osmose.android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.launch.LaunchSource
import app.ui2.LinkActivityFlags
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.util.AppOpeningManager

/**
 * Entry of the app's links (a furniture, a datasheet, a category, a project code or the home):
 * the opening manager reads the link and opens its screen; the screens opened from here start in
 * a task of their own while the link task is active.
 */
class LinkActivity : AppCompatActivity() {
    /**
     * One manager for the life of this instance; both the Controller and onDestroy use it.
     */
    private val openingManager = AppOpeningManager()

    /**
     * Closes the link screen: the opening stops and the activity ends.
     */
    inner class Controller {
        // Detaching happens before finish, so the opening stops at once instead of waiting for
        // onDestroy.
        fun close() {
            openingManager.detach()
            finish()
        }
    }

    private val controller = Controller()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of the base class's own setup.
        TalrerelApplication.ensureInitialized()
        super.onCreate(savedInstanceState)
        // Every instance overwrites the flag: a root instance sets it to true, and an instance
        // started on top of another task sets it to false.
        linkTaskActive = isTaskRoot
        openingManager.attach(this, LaunchSource.DEEP_LINK)
        openingManager.launchReady = true
        openingManager.openWhenReady()
    }

    override fun onDestroy() {
        openingManager.detach()
        // Only the root instance clears the flag, so destroying a link screen that is not the root
        // leaves the flag unchanged.
        if (isTaskRoot) linkTaskActive = false
        super.onDestroy()
    }

    companion object {
        /**
         * One value for the whole process, shared by every instance, since it lives in the
         * companion object.
         */
        private var linkTaskActive = false

        @JvmStatic
        fun isLinkTaskActive(): Boolean = linkTaskActive

        @JvmStatic
        fun getController(activity: LinkActivity): Controller = activity.controller

        @JvmStatic
        fun addLinkFlags(origin: Activity, intent: Intent) = LinkActivityFlags.addLinkFlags(origin, intent)
    }
}
