/*
 * Provides either the result of OptionalProvider.b() or an empty set, chosen by the kind given at
 * construction.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class e implements Provider {
    public final int a;

    public e(int kind) {
        this.a = kind;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        switch (this.a) {
            case 0:
                return OptionalProvider.b();
            // Any kind other than 0 yields the shared immutable empty set.
            default:
                return Collections.emptySet();
        }
    }
}
