package com.bumptech.glide.manager;

/**
 * Glide's LifecycleListener under the name the app's merged lambdas use.
 */
public interface i_2 extends LifecycleListener {
}
