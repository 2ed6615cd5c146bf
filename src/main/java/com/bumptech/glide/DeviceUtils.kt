/*
 * Kotlin object that gives the drawing surface's size through a screen.metrics path and opens the
 * app's store listing. The sizes are read from Gdx.graphics on each call, so the 3D application
 * must be running.
 */
package com.bumptech.glide

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.badlogic.gdx.Gdx

/**
 * What the configurator asks of the device: the screen's size and the app's store page.
 */
object DeviceUtils {
    val screen = Screen

    object Screen {
        val metrics = Metrics
    }

    /** The size of the screen the scene is drawn on, in pixels. */
    object Metrics {
        fun width(): Float = Gdx.graphics.width.toFloat()

        fun height(): Float = Gdx.graphics.height.toFloat()
    }

    /** Opens the app's page in the store app, else in the browser. */
    fun openStorePage(activity: Activity) {
        val id = activity.packageName
        try {
            // The market scheme needs a store app. Without one, startActivity throws
            // ActivityNotFoundException and the web address is tried instead, which throws the
            // same way if nothing can open it.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
