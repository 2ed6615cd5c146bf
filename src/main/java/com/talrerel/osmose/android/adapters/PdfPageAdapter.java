/*
 * Shows each page of an open PDF as one list item. Binding renders the requested page
 * synchronously into a fresh bitmap and hands it to Glide for display in the holder's image view.
 */
package com.talrerel.osmose.android.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import imageoptions.GlideRequestOptions;
import checks.Checks;
import app.lazy2.LazyValue;

public final class PdfPageAdapter extends RecyclerView.Adapter {
    /**
     * Supplied by the caller; this adapter reads its page count and opens pages but does not close
     * it.
     */
    public final PdfRenderer renderer;

    public PdfPageAdapter(PdfRenderer pdfRenderer) {
        this.renderer = pdfRenderer;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.renderer.getPageCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PdfPageViewHolder pdfPageViewHolder = (PdfPageViewHolder) viewHolder;
        Checks.checkParameterIsNotNull(pdfPageViewHolder, "holder");
        PdfRenderer.Page openPage = this.renderer.openPage(i);
        // Sized at one pixel per PDF point, so a 612 × 792 point page gives a 612 × 792 bitmap of
        // about 1.9 MB in ARGB_8888.
        Bitmap createBitmap = Bitmap.createBitmap(openPage.getWidth(), openPage.getHeight(), Bitmap.Config.ARGB_8888);
        // Pre-filled with white because rendering leaves unpainted areas transparent.
        createBitmap.eraseColor(Color.WHITE);
        // Rendered for display, with no clip or transform.
        openPage.render(createBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // The renderer allows only one open page at a time, so the page is closed before the next
        // bind opens another.
        openPage.close();
        LazyValue imageView = pdfPageViewHolder.imageView;
        RequestBuilder request = Glide.with((TalrerelImageView) imageView.getValue()).asDrawable().load(createBitmap);
        DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;
        ((RequestBuilder) request.apply(new GlideRequestOptions().withCacheStrategy(strategy)).fitCenter()).into((TalrerelImageView) imageView.getValue());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Checks.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching, because the RecyclerView adds the item view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pdf_page, viewGroup, false);
        Checks.checkNotNull(inflate);
        return new PdfPageViewHolder(inflate);
    }
}
