/*
 * Two extension functions, one on the AnimationFactory companion and one on an instance, each
 * build a fresh ViewAnimator from the view and transition type and start it at once, without
 * reading the receiver.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import app.launch.AnimationFactory
import app.launch.TransitionType
import app.launch.ViewAnimator

/**
 * Runs a transition of the given type on the view, with the animator's defaults.
 */
fun AnimationFactory.Companion.bindDescription(view: View, type: TransitionType) {
    ViewAnimator(view, type).start()
}

/**
 * The same, from an animator factory such as ViewAnimator's.
 */
fun AnimationFactory.bindDescription(view: View, type: TransitionType) {
    ViewAnimator(view, type).start()
}
