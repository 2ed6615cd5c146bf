/*
 * Serves as both a ComponentRegistrarProcessor and a Deferred.DeferredHandler with no state, so
 * one instance can be passed wherever either interface is needed.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

public final class d_2 implements Deferred.DeferredHandler, ComponentRegistrarProcessor {
    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public final List a(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's own component list unfiltered.
        return componentRegistrar.getComponents();
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void d(Provider provider) {
        OptionalProvider.c(provider);
    }
}
