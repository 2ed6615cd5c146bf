package com.talrerel.osmose.android.util

import android.content.Context
import android.graphics.drawable.PictureDrawable

import rendering.PriorityLevel

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule

import vector.SvgResource

import java.io.InputStream

import imaging.UriEncoder

import svg.SvgDecoder

/** Used to configure and extend the default [Glide] behaviour. */
class GlideConfiguration : AppGlideModule() {
    /**
     * Adds SVG support: input streams decode to SvgResource, which is then transcoded to
     * PictureDrawable for display.
     */
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry,
    ) {
        registry.l(UriEncoder(1))
        registry.j(SvgResource::class.java, PictureDrawable::class.java, PriorityLevel(1))
        // Appended to the legacy bucket so existing decoders for the same types keep priority.
        registry.d(SvgDecoder(), InputStream::class.java, SvgResource::class.java, "legacy_append")
    }
}
