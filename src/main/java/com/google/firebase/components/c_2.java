/*
 * Defers one of three static two-argument calls until run() executes, picking it by the kind fixed
 * at construction and casting the two stored objects to that call's parameter types.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class c_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * first is stored in c and second in b; run() reads them back so first is passed as the first
     * argument in every branch.
     */
    public c_2(Object first, Object second, int kind) {
        this.a = kind;
        this.c = first;
        this.b = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Object second = this.b;
        Object first = this.c;
        switch (i) {
            case 0:
                ComponentRuntime.k((OptionalProvider) first, (Provider) second);
                return;
            case 1:
                ComponentRuntime.j((LazySet) first, (Provider) second);
                return;
            default:
                EventBus.b((Map.Entry) first, (Event) second);
                return;
        }
    }
}
