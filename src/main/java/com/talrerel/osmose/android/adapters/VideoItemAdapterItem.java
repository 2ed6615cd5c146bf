/*
 * Adapter item that binds one Video to a VideoViewHolder: it sets the name and either loads the
 * video photo through Glide, using the owning VideosAdapter's request manager, scale type and
 * options, or shows a placeholder when the video has no photo path.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.server.Video;

import adapteritems.ContentItem;
import app.launch.PhotoStyleUtils;
import imageoptions.GlideRequestOptions;
import app.launch.UiUtils;
import app.launch.ViewUtils;
import app.ui.holder.BaseItemHolder;
import listadapter.ItemAdapter;

import java.util.List;

public final class VideoItemAdapterItem extends ContentItem {
    /**
     * Supplies the Glide request manager, the scale type and the options map used when binding.
     */
    public final VideosAdapter provider;

    public VideoItemAdapterItem(VideosAdapter provider, Video video) {
        super(video);
        this.provider = provider;
    }

    @Override
    public BaseItemHolder createViewHolderInternal(ItemAdapter adapter, View view) {
        return new VideoViewHolder(view, adapter);
    }

    @Override
    public BaseItemHolder createEmptyViewHolderInternal(ItemAdapter adapter, View v) {
        return new VideoViewHolder(v, adapter);
    }

    @Override
    public void bindViewHolderInternal(
            ItemAdapter adapter, BaseItemHolder holder, int position, List payloads) {

        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        // The context is taken from the row view and used for both the Glide request manager and
        // the color lookup.
        Context context = viewHolder.itemView.getContext();
        Video video = (Video) content;

        /** Name. */
        String name = video.name;
        viewHolder.nameText.setText(name);

        /** Photo. */
        String photoPathOrUrl = video.photoPathOrUrl();
        TalrerelImageView photo = viewHolder.photo;

        if (photoPathOrUrl != null) {
            ViewUtils.clearImage(photo, null);

            RequestBuilder request =
                    provider.getRequestManager(context)
                            .load(photoPathOrUrl);
            // Options are picked from the shared map by the adapter's current scale type, and the
            // same scale type is passed on to applyPhotoStyle.
            Object options =
                    VideosAdapter.getGlideOptions().get(VideosAdapter.getScaleType(provider));
            request = request.apply((GlideRequestOptions) options);
            photo.set(
                    PhotoStyleUtils.applyPhotoStyle(
                            request, photo, VideosAdapter.getScaleType(provider), false, 0, 24, null));
        } else {
            // Clearing the view through the request manager cancels any load started by an earlier
            // bind, so a late result cannot replace the placeholder set below.
            provider.getRequestManager(context).clear(photo);
            photo.setBackgroundColor(UiUtils.getColorCompat(context, R.color.background));
            photo.setImageResource(R.drawable.placeholder_no_photo);
        }
    }

    @Override
    public final int getLayoutResInternal() {
        return R.layout.item_video;
    }
}
