package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

/**
 * R8-merged holder of one map (a): the shader provider's shader variants by material type
 * (android.support.v4.media.m_2 kind 25 holds it in b).
 */
public final class h_2 {
    public final Map<Object, Object> a = new HashMap<>();
}
