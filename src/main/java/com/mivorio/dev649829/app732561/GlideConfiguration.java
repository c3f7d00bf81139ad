package com.mivorio.dev649829.app732561;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

/**
 * Handle Glide configuration, including ARGB settings for higher quality
 * image requests.
 */
public class GlideConfiguration implements a {

    /**
     * ARGB_8888 decodes at 4 bytes per pixel, giving full colour for every request.
     */
    @Override
    public final void a(GlideBuilder builder) {
        //increase quality of all Glide requests
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
