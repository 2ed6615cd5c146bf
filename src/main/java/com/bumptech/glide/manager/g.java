/*
 * Callback contract with a single method b that receives an Activity.
 */
package com.bumptech.glide.manager;

import android.app.Activity;

/**
 * Glide's first-frame waiter as the app's merged lambdas implement it: b registers the activity.
 */
public interface g {
    void b(Activity activity);
}
