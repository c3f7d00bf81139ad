package com.mivorio.dev649829.app732561;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Handle Glide configuration, including ARGB settings for higher quality
 * image requests.
 */
public class GlideConfiguration implements GlideModule {

    /**
     * ARGB_8888 decodes at 4 bytes per pixel, giving full colour for every request.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        //increase quality of all Glide requests
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // no components of its own
    }
}
