/*
 * Maps each overridden target, keyed by a raw Pair2, to its override. targetOverrideType tells
 * which kind of target these overrides apply to.
 */
package com.talrerel.osmose.core.model.interfaces;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.objects.server.BaseTargetOverride;

import java.util.Map;

/**
 * An item that overrides some targets (zones, locations) of the items it holds.
 */
public interface TargetOverrider {
    Map<Pair2, BaseTargetOverride> targetOverrides();

    /**
     * One of TargetOverrideType's values.
     */
    String targetOverrideType();
}
