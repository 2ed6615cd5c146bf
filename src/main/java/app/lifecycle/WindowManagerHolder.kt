/*
 * Keeps the store mode settings in companion fields, one copy for the whole process, so every
 * activity reads and changes the same values. The inactivity restart is posted on a handler of the
 * main looper, and isDisplayLocked reads the lock screen through the activity that
 * InactivityChecker holds.
 */
package app.lifecycle

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The store mode state shared by the activities: whether it is on, the inactivity restart
 * (InactivityChecker) and its delay, and the resolved store mode.
 */
class WindowManagerHolder {
    companion object {
        /**
         * INSTANCE and storeModeUtils both expose the same StoreModeUtils object.
         */
        @JvmField
        val INSTANCE: StoreModeUtils = StoreModeUtils

        @JvmField
        val storeModeUtils: StoreModeUtils = StoreModeUtils

        /** Runs the inactivity restart; cleared and armed again by each activity that resumes. */
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        @JvmField
        val restartRunnable: Runnable = InactivityChecker()

        @JvmStatic
        var storeModeEnabled = false

        @JvmStatic
        var restartDelayMillis = 0L

        /**
         * Null until setCachedMode is first called; nothing here resets it.
         */
        private var cachedMode: StoreMode? = null

        @JvmStatic
        fun getCachedMode(): StoreMode? = cachedMode

        @JvmStatic
        fun setCachedMode(mode: StoreMode) {
            cachedMode = mode
        }

        /**
         * Whether the device shows its lock screen (no restart then).
         */
        @JvmStatic
        fun isDisplayLocked(): Boolean {
            // A missing or cleared activity reference, or no keyguard service, gives false.
            val activity = InactivityChecker.activityRef?.get() as Activity? ?: return false
            val keyguard = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
            return keyguard?.isKeyguardLocked ?: false
        }
    }
}
