/*
 * Wraps a TrackballManipulator and an action index as a Task2, so running the task calls one of
 * two static TrackballManipulator steps, chosen by the index.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import tasks.Task2;

public final class ManipulatorRunnable implements Task2 {
    /**
     * Fixed at construction. Only the value 0 is matched in run; every other value, negatives
     * included, takes the default branch.
     */
    public final int actionIndex;
    public final TrackballManipulator manipulator;

    public ManipulatorRunnable(TrackballManipulator trackballManipulator, int index) {
        this.actionIndex = index;
        this.manipulator = trackballManipulator;
    }

    // Index 0 runs the update step, any other index the animator stop step.
    @Override
    public final void run() {
        TrackballManipulator trackballManipulator = this.manipulator;
        int index = this.actionIndex;
        switch (index) {
            case 0:
                TrackballManipulator.performUpdate(trackballManipulator);
                return;
            default:
                TrackballManipulator.performAnimatorStop(trackballManipulator);
                return;
        }
    }
}
