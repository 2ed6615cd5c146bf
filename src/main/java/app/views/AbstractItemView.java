/*
 * Base list item holder that hands its view and adapter to BaseItemHolder, passing false for the
 * flag unless a constructor supplies one. The Kotlin null checks run after the super call. onClick
 * is final and rejects a null view before delegating.
 */
package app.views;

import android.view.View;

import listadapter.ItemAdapter;

import app.ui.holder.BaseItemHolder;

public abstract class AbstractItemView extends BaseItemHolder {
    public AbstractItemView(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemAdapter, "adapter");
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onClick(view);
    }

    public AbstractItemView(View view, ItemAdapter itemAdapter, boolean z) {
        super(view, itemAdapter, z);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemAdapter, "adapter");
    }
}
