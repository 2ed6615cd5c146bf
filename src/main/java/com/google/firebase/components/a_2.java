/*
 * Wraps three static factory calls as a Provider; the kind fixed at construction picks the call,
 * and get() casts the stored target to that call's parameter type.
 */
package com.google.firebase.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class a_2 implements Provider {
    public final int a;
    public final Object b;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        int i = this.a;
        Object target = this.b;
        switch (i) {
            case 0:
                return ComponentDiscovery.a((String) target);
            case 1:
                return ComponentRuntime.Builder.a((ComponentRegistrar) target);
            // Any kind besides 0 and 1 lands here, so its target must be a FirebaseApp.
            default:
                return FirebaseInstallations.a((FirebaseApp) target);
        }
    }
}
