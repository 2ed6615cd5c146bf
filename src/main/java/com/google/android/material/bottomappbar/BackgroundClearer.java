/*
 * Runnable that holds one view and sets its background to null when run. As a View call, it must
 * run on the view's UI thread.
 */
package com.google.android.material.bottomappbar;

import android.view.View;

/**
 * Posted once a homepage image is ready: drops the plain background colour that stood in for the
 * image while it loaded.
 */
public final class BackgroundClearer implements Runnable {
    public final View view;

    public BackgroundClearer(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setBackground(null);
    }
}
