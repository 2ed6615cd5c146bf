package com.bumptech.glide.manager;

/**
 * Glide's Lifecycle as the app's merged lambdas implement it: c adds a listener, e removes it.
 */
public interface h_2 {
    void c(i_2 listener);

    void e(i_2 listener);
}
