/*
 * Holder of one HashMap keyed by material type; it starts empty and is filled by the code that
 * holds it.
 */
package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

/**
 * The shader provider's shader variants by material type (android.support.v4.media.m_2 kind 25
 * holds it in b).
 */
public final class ShaderVariantsHolder {
    public final Map<Object, Object> variants = new HashMap<>();
}
