package com.google.android.material.snackbar;

import android.view.View;

import com.talrerel.osmose.android.adapters.CategoryChildAdapter;
import com.talrerel.osmose.android.adapters.ContentItem;

import app.links.OpenUrlKt;

/**
 * The app's click listeners, merged in one class and told apart by the kind given last:
 * 8 opens the website link of a category list's footer (adapter, footer content).
 */
public final class a_2 implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 8:
                OpenUrlKt.openUrlIn(((CategoryChildAdapter) first).context(), ((ContentItem) second).getText());
                break;
            default:
                throw new IllegalStateException("No click listener of kind " + kind);
        }
    }
}
