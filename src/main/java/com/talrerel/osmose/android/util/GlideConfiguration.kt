/*
 * Extends Glide's registry when Glide calls registerComponents. UriEncoder is added as an encoder
 * for Uri, decoded SVGs can be transcoded into PictureDrawable, and SvgDecoder is appended to the
 * legacy bucket so that InputStreams can be decoded into SVG.
 */
package com.talrerel.osmose.android.util

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.net.Uri

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

import com.caverock.androidsvg.SVG as SvgResource

import java.io.InputStream

import imaging.UriEncoder

import svg.SvgDecoder
import svg.SvgDrawableTranscoder

/** Used to configure and extend the default [Glide] behaviour. */
@GlideModule
class GlideConfiguration : AppGlideModule() {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry,
    ) {
        registry.append(Uri::class.java, UriEncoder(1))
        registry.register(SvgResource::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
        registry.append("legacy_append", InputStream::class.java, SvgResource::class.java, SvgDecoder())
    }
}
