package com.talrerel.osmose.android.adapters

import android.view.View
import app.launch.AnimationFactory
import app.launch.TransitionType

/** Runs the transition on the view once the help's 400 ms move has ended. */
fun AnimationFactory.Companion.animateViewWithDelay(view: View?, type: TransitionType) =
    createAnimation(view, type).apply { startDelay = 400L }.start()
