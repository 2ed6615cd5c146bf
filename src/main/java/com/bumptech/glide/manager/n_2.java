/*
 * Callback contract with a single onPause method, taking no arguments and returning nothing.
 */
package com.bumptech.glide.manager;

/**
 * A Glide manager callback of the app's merged lambdas, told when the host pauses.
 */
public interface n_2 {
    void onPause();
}
