/*
 * Keeps a cache-download service in the foreground with an ongoing progress notification, id 1, on
 * the download channel. updateProgress marks the notifier as foreground, starts the service in the
 * foreground on first use, then refreshes the notification. stopForegroundService leaves the
 * foreground state and drops the builder, so the next update starts over. The builder is guarded
 * by the instance lock, while isForeground is written outside it.
 */
package app.cache3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.duvivier.R

class ForegroundNotifier(context: Context) {
    /**
     * Set by updateProgress and cleared by stopForegroundService; read when stopping to decide
     * whether to remove or detach the notification.
     */
    var isForeground: Boolean = false
    /**
     * Null until startForegroundInt runs and again after a stop; a non-null value means the
     * foreground notification exists.
     */
    var notificationBuilder: NotificationCompat.Builder? = null


    /**
     * From Android O on, notifications need a channel, created here with low importance; any
     * notifications this app left showing are then cancelled.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManagerOf(context).createNotificationChannel(
                NotificationChannel("talrerel_download_channel", app.merged.TextHelpers.stringOf(context, R.string.download_status), NotificationManager.IMPORTANCE_LOW),
            )
        }
        notificationManagerOf(context).cancelAll()
    }

    fun stopForegroundService(service: Service, removeNotification: Boolean) {
        val wasForeground = isForeground
        // Stops only when something is shown or removal is asked; the notification is removed when
        // the service was in the foreground, and detached otherwise.
        if (wasForeground || removeNotification) {
            stopForegroundInt(service, wasForeground)
        }
        isForeground = false
        synchronized(this) {
            notificationBuilder = null
        }
    }

    /**
     * The content intent opens SplashScreenActivity; FLAG_IMMUTABLE is set from API M, where it
     * exists.
     */
    fun startForegroundInt(service: Service, title: String) {
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            service,
            0,
            Intent(service, SplashScreenActivity::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0,
        )
        synchronized(this) {
            // Progress max is 1000, so a progress of 250 shows a quarter-filled bar.
            this.notificationBuilder = NotificationCompat.Builder(service, "talrerel_download_channel")
                .setSmallIcon(R.mipmap.ic_stat_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setProgress(1000, 0, false)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
            // Uses the same id 1 as notify and cancel, so later updates replace this notification.
            service.startForeground(
                1,
                this.notificationBuilder!!.build(),
            )
        }
    }

    fun updateProgress(service: Service, title: String, text: String, progress: Int) {
        isForeground = true
        synchronized(this) {
            // The first call after creation or after a stop builds the notification and enters the
            // foreground; synchronized is reentrant, so the nested lock in startForegroundInt does
            // not block.
            if (notificationBuilder == null) {
                startForegroundInt(service, title)
            }
            notificationBuilder!!.setContentTitle(title).setProgress(1000, progress, false).setContentText(text).setAutoCancel(false).setOngoing(true)
            notificationManagerOf(service).notify(1, notificationBuilder!!.build())
        }
    }

    companion object {
        fun notificationManagerOf(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * From API 24 the int form is used, removing or detaching the notification.
         */
        fun stopForegroundInt(service: Service, removeNotification: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                service.stopForeground(if (removeNotification) Service.STOP_FOREGROUND_REMOVE else Service.STOP_FOREGROUND_DETACH)
            } else {
                service.stopForeground(removeNotification)
            }
            // When removal is asked, the notification with id 1 is also cancelled through the
            // manager.
            if (removeNotification) {
                notificationManagerOf(service).cancel(1)
            }
        }
    }
}
