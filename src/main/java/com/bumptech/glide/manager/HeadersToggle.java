/*
 * Runnable that dispatches on kind. Kind 2 casts owner to SelectableAdapter and calls prepare with
 * flag. Any other kind does nothing when run, and an owner of the wrong type throws
 * ClassCastException.
 */
package com.bumptech.glide.manager;

import app.recycler.SelectableAdapter;

/**
 * The app's merged Runnable lambdas, picked by kind: 2 turns the adapter's section headers on or
 * off (RecyclerSetup).
 */
public final class HeadersToggle implements Runnable {
    public final int kind;
    public final Object owner;
    public final boolean flag;

    public HeadersToggle(int kind, Object owner, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((SelectableAdapter) owner).prepare(flag);
                break;
        }
    }
}
