/*
 * On a click, kind 1 takes the string at position which in items and passes it to the SortDialog's
 * setSortKey; other kinds ignore the click.
 */
package androidx.media3.ui;

import android.content.DialogInterface;

import java.util.List;

import app.dialog.SortDialog;

/**
 * Dialog item listeners, one kind per owner; kind 1: SortDialog keeps the label of the chosen
 * sorting, saved when the dialog is left.
 */
public final class SortChoiceListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object items;
    public final int kind;

    public SortChoiceListener(final Object owner, final Object items, final int kind) {
        this.owner = owner;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            // which must be an item position; button constants are negative and would make get
            // throw.
            case 1:
                ((SortDialog) owner).setSortKey((String) ((List) items).get(which));
                break;
            default:
                break;
        }
    }
}
