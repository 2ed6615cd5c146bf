/*
 * A single-method callback that receives the bitmap and its transition together.
 */
package resources;

import android.graphics.Bitmap;

import transitions.BitmapTransition;

/**
 * Told when a loaded bitmap is ready, with its transition.
 */
public interface ResourceCallback {
    void onBitmapReady(Bitmap bitmap, BitmapTransition transition);
}
