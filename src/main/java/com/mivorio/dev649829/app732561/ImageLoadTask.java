/*
 * Decodes one asset image off the UI thread and hands it to the view that asked for it. The caller
 * sets the view's tag to the asset path before starting the task. onPostExecute caches any decoded
 * photo but puts it in the view only while the tag still matches, and then clears the tag.
 */
package com.mivorio.dev649829.app732561;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an asset photo off the UI thread into the ImageCache, and shows it in the view while the
 * view's tag still names that asset path, so that a recycled view never shows another photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Context context;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Assets and resources come from the application context, so this field holds no activity.
        this.context = imageView.getContext().getApplicationContext();
    }

    /**
     * Clears the view, which may still show the photo of the row that it was recycled from.
     */
    @Override
    protected void onPreExecute() {
        imageView.setImageDrawable(null);
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it can't decode, and that null also keeps the photo
            // out of the cache.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A failed load leaves the view as onPreExecute cleared it and leaves its tag unchanged.
        if (drawable == null) {
            return;
        }
        // Cached before the tag check, so a photo loaded for a recycled view can still be reused
        // later.
        ImageCache.getInstance(context).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A cleared tag marks the view as no longer waiting, so a later load of the same path
            // won't set it again.
            imageView.setTag(null);
        }
    }
}
