/*
 * Observer bound to a Separation owner that casts each update to AccessorizedObj and does nothing
 * further; a payload of another type throws ClassCastException.
 */
package app.scene4;

import app.events.SelectionObserver;

public final class SupportListener implements SelectionObserver {
        public final int kind;
        public final Separation owner;
        public SupportListener(Separation $owner,   int $kind) {
            kind = $kind;
            owner = $owner;
        }
        @Override
        public final void onUpdate(   Object $) {
            switch (kind) {
                default: {
                    AccessorizedObj q = ((AccessorizedObj) $);
                    return;
                }
            }
        }
    }
