/*
 * Item holder for one PDF page, whose image view is resolved lazily by ImageViewProvider on first
 * access.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import checks.Checks;
import app.lazy2.LazyValue;

public final class PdfPageViewHolder extends RecyclerView.ViewHolder {
    public final LazyValue imageView;

    public PdfPageViewHolder(View view) {
        super(view);
        this.imageView = Checks.lazy(new ImageViewProvider(this));
    }
}
