/*
 * Renders a SplashScreenView from the controller's current DownloadState. It restores stored
 * credentials, picks the header message with its color and weight, enables or disables each button
 * and field, and updates the progress bar and title. When not animated, it also expands or
 * collapses groups of views. Each invocation reads the controller fresh, so the same instance can
 * be invoked again after every state change. In forced offline mode the skip and stop buttons swap
 * roles in both enabling and visibility. Every when expression lists all states plus null, so a
 * new DownloadState will not compile until it is placed in each block.
 */
package com.talrerel.osmose.android.activities.splashscreen

import android.graphics.Typeface
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity.SplashscreenDownloadMode
import com.talrerel.osmose.android.duvivier.R
import app.configurator3.RequirementLevel
import app.core.ServiceLocator
import app.merged.TextHelpers
import app.prefs.AppPreferences
import splashscreen.DownloadState
import splashscreen.SplashScreenView
import app.launch.AnimationMode
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import app.launch.ViewUtils

/**
 * Visibility changes run only when animated is false, using animationMode; when animated is true,
 * invoke updates texts and enabled flags but expands or collapses nothing.
 */
internal class SplashScreenRenderer(
    private val controller: SplashScreenController,
    private val activity: SplashScreenActivity,
    private val animated: Boolean,
    private val animationMode: AnimationMode,
) : (SplashScreenView) -> Unit {

    override fun invoke(view: SplashScreenView) {
        run {
            // The password is restored only when a login is stored; a stored password with no
            // login stays unused. They fill an empty login field only, so typed text is kept.
            val storedLogin = AppPreferences.getLogin()
            if (storedLogin != null && view.emailField.text.isNullOrEmpty()) {
                view.emailField.setText(storedLogin)
                val storedPassword = AppPreferences.getPassword()
                if (storedPassword != null) {
                    view.passwordField.setText(storedPassword)
                }
            }
        }

        // State is read once, so every block below works on the same snapshot even if the
        // controller changes while the view is being updated.
        val state: DownloadState? = controller.state

        val message: String?
        val typefaceStyle: Int
        val textColor: Int

        val resources = view.resources
        // Chooses the header text, color resource and typeface style. Example: in
        // STORED_CREDENTIALS with no error message, defaultLogin is shown in the hint color, and
        // in bold only when the splashscreen_big_message_hint_is_bold resource is true.
        when (state) {
            DownloadState.DOWNLOADING -> {
                textColor = R.color.splashscreen_text_color
                typefaceStyle = Typeface.NORMAL
                message = controller.progressText
            }

            DownloadState.DEFAULT_CREDENTIALS,
            DownloadState.STORED_CREDENTIALS -> {
                if (controller.errorMessage != null) {
                    // An error message that is present but not flagged by errorShown is shown in
                    // the normal text color, not red.
                    textColor =
                        if (controller.errorShown) {
                            R.color.red_800 // Deep Red
                        } else {
                            R.color.splashscreen_text_color
                        }
                    message = controller.errorMessage
                    typefaceStyle = Typeface.NORMAL
                } else {
                    textColor = R.color.splashscreen_big_message_hint_color
                    typefaceStyle =
                        if (resources.getBoolean(R.bool.splashscreen_big_message_hint_is_bold)) {
                            Typeface.BOLD
                        } else {
                            Typeface.NORMAL
                        }
                    message = controller.defaultLogin
                }
            }

            DownloadState.WAITING_CREDENTIALS,
            DownloadState.PAUSED,
            DownloadState.WAITING_FOR_CONFIRMATION,
            DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE,
            DownloadState.IDLE -> {
                textColor =
                    if (controller.errorShown) {
                        R.color.red_800 // Deep Red
                    } else {
                        R.color.splashscreen_text_color
                    }
                // Here the message is errorMessage even when it is null, so with no error these
                // states clear the header.
                message = controller.errorMessage
                typefaceStyle = Typeface.NORMAL
            }

            DownloadState.ERROR,
                DownloadState.FINISHED,
            null -> {
                textColor = R.color.splashscreen_text_color
                typefaceStyle = Typeface.NORMAL
                // ERROR, FINISHED and a null state always clear the header text.
                message = null
            }
        }

        with(view.headerImage.value) {
            // emailText caches the last message applied, so updateText runs only when the message
            // changes. A null message is written as an empty string but cached as null, so null
            // followed by null skips the update. Color and typeface are reapplied on every call.
            if (view.emailText != message) {
                ViewUtils.updateText(this, message ?: "")
                view.emailText = message
            }
            setTextColor(UiUtils.getColorCompat(view.context, textColor))
            // Deriving from the current typeface keeps its family and changes only the style.
            typeface = Typeface.create(typeface, typefaceStyle)
        }

        // Sign-in is usable only in the three credential states; every download, confirmation, end
        // and null state disables it.
        view.signInButton.setEnabled(
            when (state) {
                DownloadState.DEFAULT_CREDENTIALS,
                DownloadState.STORED_CREDENTIALS,
                DownloadState.WAITING_CREDENTIALS,
                -> true

                DownloadState.DOWNLOADING,
                DownloadState.PAUSED,
                DownloadState.WAITING_FOR_CONFIRMATION,
                DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE,
                DownloadState.IDLE,
                DownloadState.ERROR,
                DownloadState.FINISHED,
                null,
                -> false
            }
        )

        // Pause/resume is always enabled when paused. While downloading it is enabled only if the
        // cache service holder reports the download as resumable, and in every other state it is
        // disabled.
        view.pauseResumeButton.setEnabled(
            if (state == DownloadState.PAUSED) {
                true
            } else {
                state == DownloadState.DOWNLOADING &&
                    SplashScreenActivity.cacheServiceHolderOf(activity).isDownloadResumable(activity)
            }
        )

        // The label is set only for DOWNLOADING and PAUSED; in other states the button keeps
        // whatever label it last had.
        when (state) {
            DownloadState.DOWNLOADING -> {
                view.pauseResumeButton.setText(TextHelpers.stringOfView(view, R.string.pause))
            }

            DownloadState.PAUSED -> {
                view.pauseResumeButton.setText(TextHelpers.stringOfView(view, R.string.resume_download))
            }

            else -> {}
        }

        val offlineForced =
            controller.downloadMode === SplashscreenDownloadMode.OFFLINE_MODE
        // Outside offline mode, stop is enabled only while DOWNLOADING or PAUSED.
        view.stopButton.setEnabled(
            if (controller.downloadMode === SplashscreenDownloadMode.OFFLINE_MODE) {
                // In offline mode, the download can only be stopped while paused
                state == DownloadState.PAUSED
            } else when (state) {
                DownloadState.DOWNLOADING,
                DownloadState.PAUSED,
                -> true

                DownloadState.DEFAULT_CREDENTIALS,
                DownloadState.STORED_CREDENTIALS,
                DownloadState.WAITING_CREDENTIALS,
                DownloadState.WAITING_FOR_CONFIRMATION,
                DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE,
                DownloadState.IDLE,
                DownloadState.ERROR,
                DownloadState.FINISHED,
                null,
                -> false
            }
        )

        // Update is enabled only in the two confirmation states.
        view.updateButton.setEnabled(
            when (state) {
                DownloadState.WAITING_FOR_CONFIRMATION,
                DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE,
                -> true

                DownloadState.DEFAULT_CREDENTIALS,
                DownloadState.STORED_CREDENTIALS,
                DownloadState.WAITING_CREDENTIALS,
                DownloadState.DOWNLOADING,
                DownloadState.PAUSED,
                DownloadState.IDLE,
                DownloadState.ERROR,
                DownloadState.FINISHED,
                null,
                -> false
            }
        )

        // Skip is always enabled in WAITING_FOR_CONFIRMATION. In every other state, null included,
        // it follows offlineForced, so in forced offline mode skip is enabled in all states.
        view.skipButton.setEnabled(
            when (state) {
                DownloadState.WAITING_FOR_CONFIRMATION -> true

                DownloadState.DEFAULT_CREDENTIALS,
                DownloadState.STORED_CREDENTIALS,
                DownloadState.WAITING_CREDENTIALS,
                DownloadState.DOWNLOADING,
                DownloadState.PAUSED,
                DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE,
                DownloadState.IDLE,
                DownloadState.ERROR,
                DownloadState.FINISHED,
                null,
                -> offlineForced
            }
        )

        // The credential fields are editable only in WAITING_CREDENTIALS; in DEFAULT_CREDENTIALS
        // and STORED_CREDENTIALS they can hold text but stay locked.
        view.emailField.setEnabled(state == DownloadState.WAITING_CREDENTIALS)
        view.passwordField.setEnabled(state == DownloadState.WAITING_CREDENTIALS)

        if (state == DownloadState.DOWNLOADING) {
            // Until downloadStarted is set, the bar shows totalCount instead of progress. Example:
            // downloadStarted false and totalCount 0 give progress 0, so animation is switched off
            // around setProgress(0) and back on afterwards; a zero value is set without animation,
            // while positive values keep whatever animation setting the bar already has.
            val progress = if (controller.downloadStarted) controller.progress else controller.totalCount
            if (progress <= 0) {
                view.progressBar.setAnimationEnabled(false)
            }
            view.progressBar.setProgress(progress)
            if (progress <= 0) {
                view.progressBar.setAnimationEnabled(true)
            }
            // The title shows statusMessage only while downloading; other states leave its text as
            // is.
            view.titleText.setText(controller.statusMessage)
        }

        if (!animated) {
            // The offline switch may appear only when the requirement level is not ALL and
            // PhotoStyleUtils also allows it; this flag is used only by the three credential
            // states.
            val showOfflineMode =
                ServiceLocator.getAppImplementation().requirementLevel() !== RequirementLevel.ALL &&
                    PhotoStyleUtils.isOfflineModeVisible(resources, false)

            // Each branch names the views to expand and the views to collapse. In DOWNLOADING with
            // offlineForced, skip is expanded and stop collapsed, which matches skip being the
            // enabled button in that mode.
            when (state) {
                DownloadState.DOWNLOADING -> {
                    view.animateCollapse(
                        animationMode,
                        view.signInButton,
                        view.updateButton,
                        if (offlineForced) view.stopButton else view.skipButton,
                        view.forgotPasswordText,
                        view.offlineSwitchLayout,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                    view.animateExpand(
                        animationMode,
                        view.pauseResumeButton,
                        if (offlineForced) view.skipButton else view.stopButton,
                        view.progressBar,
                        view.titleText,
                    )
                }

                // DEFAULT_CREDENTIALS shows only sign-in, plus the offline switch when allowed,
                // and hides the login fields. STORED_CREDENTIALS also shows the fields and
                // forgot-password, and WAITING_CREDENTIALS shows the fields without
                // forgot-password.
                DownloadState.DEFAULT_CREDENTIALS -> {
                    if (showOfflineMode) {
                        view.animateExpand(animationMode, view.offlineSwitchLayout)
                    } else {
                        view.animateCollapse(animationMode, view.offlineSwitchLayout)
                    }
                    view.animateExpand(animationMode, view.signInButton)
                    view.animateCollapse(
                        animationMode,
                        view.stopButton,
                        view.pauseResumeButton,
                        view.updateButton,
                        view.skipButton,
                        view.forgotPasswordText,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                        view.progressBar,
                        view.titleText,
                    )
                }

                DownloadState.STORED_CREDENTIALS -> {
                    if (showOfflineMode) {
                        view.animateExpand(animationMode, view.offlineSwitchLayout)
                    } else {
                        view.animateCollapse(animationMode, view.offlineSwitchLayout)
                    }
                    view.animateExpand(
                        animationMode,
                        view.signInButton,
                        view.forgotPasswordText,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                    view.animateCollapse(
                        animationMode,
                        view.stopButton,
                        view.updateButton,
                        view.pauseResumeButton,
                        view.skipButton,
                        view.progressBar,
                        view.titleText,
                    )
                }

                DownloadState.WAITING_CREDENTIALS -> {
                    if (showOfflineMode) {
                        view.animateExpand(animationMode, view.offlineSwitchLayout)
                    } else {
                        view.animateCollapse(animationMode, view.offlineSwitchLayout)
                    }
                    view.animateExpand(
                        animationMode,
                        view.signInButton,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                    view.animateCollapse(
                        animationMode,
                        view.stopButton,
                        view.updateButton,
                        view.pauseResumeButton,
                        view.skipButton,
                        view.forgotPasswordText,
                        view.progressBar,
                        view.titleText,
                    )
                }

                // When paused, the pause/resume and stop buttons are shown, skip only in forced
                // offline mode (where it is enabled), and update is hidden.
                DownloadState.PAUSED -> {
                    view.animateExpand(animationMode, view.pauseResumeButton, view.stopButton)
                    if (offlineForced) {
                        view.animateExpand(animationMode, view.skipButton)
                    } else {
                        view.animateCollapse(animationMode, view.skipButton)
                    }
                    view.animateCollapse(
                        animationMode,
                        view.signInButton,
                        view.updateButton,
                        view.forgotPasswordText,
                        view.progressBar,
                        view.titleText,
                        view.offlineSwitchLayout,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                }

                // Confirmation shows only update and skip and hides the credential, progress and
                // download controls.
                DownloadState.WAITING_FOR_CONFIRMATION -> {
                    view.animateExpand(animationMode, view.updateButton, view.skipButton)
                    view.animateCollapse(
                        animationMode,
                        view.signInButton,
                        view.pauseResumeButton,
                        view.stopButton,
                        view.forgotPasswordText,
                        view.progressBar,
                        view.titleText,
                        view.offlineSwitchLayout,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                }

                // In this state every control listed here is collapsed, so no button is visible.
                DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE -> {
                    view.animateCollapse(
                        animationMode,
                        view.signInButton,
                        view.offlineSwitchLayout,
                        view.stopButton,
                        view.updateButton,
                        view.pauseResumeButton,
                        view.skipButton,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                        view.forgotPasswordText,
                        view.progressBar,
                        view.titleText,
                    )
                }

                // IDLE shows the same pair of buttons as DOWNLOADING, with the same offline swap,
                // but hides the progress bar and title.
                DownloadState.IDLE -> {
                    view.animateExpand(
                        animationMode,
                        view.pauseResumeButton,
                        if (offlineForced) view.skipButton else view.stopButton,
                    )
                    view.animateCollapse(
                        animationMode,
                        view.signInButton,
                        view.updateButton,
                        if (offlineForced) view.stopButton else view.skipButton,
                        view.forgotPasswordText,
                        view.progressBar,
                        view.titleText,
                        view.offlineSwitchLayout,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                }

                DownloadState.ERROR, DownloadState.FINISHED -> {
                    view.animateCollapse(
                        animationMode,
                        view.signInButton,
                        view.stopButton,
                        view.updateButton,
                        view.skipButton,
                        view.pauseResumeButton,
                        view.forgotPasswordText,
                        view.progressBar,
                        view.titleText,
                        view.offlineSwitchLayout,
                        view.contentLayout,
                        view.passwordFieldWrapper,
                    )
                }

                // A null state leaves all visibility unchanged.
                null -> {}
            }
        }
    }
}
